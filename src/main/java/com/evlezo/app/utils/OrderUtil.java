/*
 * Turns server order data into display form. It groups goods lines under their orders, joins order
 * ids, and maps status, source and shipping codes to Chinese labels. getOrderGlobalStatus folds
 * the order, pay and shipping codes into one ParameterUtil status constant, which
 * getOrderGlobalStatusName then labels. Other helpers build full image URLs, sum goods quantities,
 * and wrap a single order-detail result as a one-item order list.
 */
package com.evlezo.app.utils;

import com.evlezo.app.order_manage.vo.OrderDetailVO;
import com.evlezo.app.order_manage.vo.OrderGoodsVO;
import com.evlezo.app.order_manage.vo.OrderVO;

import java.util.ArrayList;
import java.util.List;

public class OrderUtil {
    /**
     * Attaches to each order the goods whose order_id equals its own, in server order, and stamps
     * the given status name. Orders with no matching goods are dropped, and the passed-in OrderVO
     * objects are modified and returned. Example: orders A and B with goods a1 and a2 both for A
     * give a one-item list, A with two goods. Cost grows as orders times goods.
     */
    public static List<OrderVO> getUltimateOrderList(List<OrderVO> serverOrderList,
                                              List<OrderGoodsVO> serverOrderGoodsList, String statusName) {
        List<OrderVO> ultimateOrderList = new ArrayList<>();
        // If either list is null or empty, a new empty list is returned, even when orders exist.
        if (serverOrderList == null || serverOrderList.isEmpty() || serverOrderGoodsList == null || serverOrderGoodsList.isEmpty()) {
            return ultimateOrderList;
        }
        for (OrderVO serverOrderVO : serverOrderList) {
            List<OrderGoodsVO> orderGoodsList = new ArrayList<>();
            for (OrderGoodsVO serverOrderGoodsVO : serverOrderGoodsList) {
                if (serverOrderVO.getOrder_id().equals(serverOrderGoodsVO.getOrder_id())) {
                    orderGoodsList.add(serverOrderGoodsVO);
                }
            }
            if (orderGoodsList.size() != 0) {
                serverOrderVO.setOrderGoodsList(orderGoodsList);
                serverOrderVO.setStatus_name(statusName);
                ultimateOrderList.add(serverOrderVO);
            }
        }
        return ultimateOrderList;
    }
    /**
     * Builds ",12,15" for ids 12 and 15; substring(1) drops the leading comma to give "12,15". A
     * null or empty list gives "".
     */
    public static String getOrderIds(List<OrderVO> serverOrderList) {
        if (serverOrderList == null || serverOrderList.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (OrderVO orderVO : serverOrderList) {
            sb.append(",").append(orderVO.getOrder_id());
        }
        return sb.substring(1);
    }

    /**
     * Maps order_status codes "0" to "7" to labels, and anything else to the unknown label. code
     * must be non-null because equals is called on it.
     */
    public static String parseOrderStatus(String code) {
        if (code.equals("0")) {
            return "未确认";
        } else if (code.equals("1")) {
            return "已确认";
        } else if (code.equals("2")) {
            return "已取消";
        } else if (code.equals("3")) {
            return "无效";
        }  else if (code.equals("4")) {
            return "已退货";
        } else if (code.equals("5")) {
            return "已分单";
        }  else if (code.equals("6")) {
            return "部分分单";
        } else if (code.equals("7")) {
            return "部分已退货";
        }  else {
            return "未知状态";
        }
    }

    /**
     * Maps pay_status codes "0" to "3" in the same way and with the same non-null precondition.
     */
    public static String parsePayStatus(String code) {
        if (code.equals("0")) {
            return "未付款";
        } else if (code.equals("1")) {
            return "付款中";
        } else if (code.equals("2")) {
            return "已付款";
        } else if (code.equals("3")) {
            return "部分付款--预售定金";
        }  else {
            return "未知状态";
        }
    }

    /**
     * Maps shipping_status codes "0" to "6". Codes "4" and "6" yield the same label.
     */
    public static String parseShippingStatus(String code) {
        if (code.equals("0")) {
            return "未发货";
        } else if (code.equals("1")) {
            return "已发货";
        } else if (code.equals("2")) {
            return "已收货";
        } else if (code.equals("3")) {
            return "备货中";
        } else if (code.equals("4")) {
            return "已发货(部分商品)";
        } else if (code.equals("5")) {
            return "发货中(处理分单)";
        }  else if (code.equals("6")) {
            return "已发货(部分商品)";
        } else {
            return "未知状态";
        }
    }

    /**
     * 获取完整URL的商品缩略图
     * @param imgRelativeUrl relative image path
     */
    public static String getImgHttpUrl(String imgRelativeUrl) {
        // Null or empty returns "" rather than a bare domain URL.
        if (imgRelativeUrl == null || imgRelativeUrl.isEmpty()) {
            return "";
        }
        return "http://www.shop.example/" + imgRelativeUrl;

    }

    /**
     * 计算订单商品总数量
     */
    public static int calculateOrderGoodsTotalCount(List<OrderGoodsVO> orderGoodsList) {
        if (orderGoodsList == null || orderGoodsList.isEmpty()) {
            return 0;
        }
        int totalCount = 0;
        for (OrderGoodsVO orderGoodsVO : orderGoodsList) {
            // Each goods_number is converted with Integer.valueOf and summed, so quantities 2 and
            // 3 give 5.
            totalCount += Integer.valueOf(orderGoodsVO.getGoods_number());
        }
        return totalCount;
    }

    /**
     * 获取订单全局状态
     */
    public static String getOrderGlobalStatus(OrderVO order) {
        // True for order codes 0, 1, 5 and 6, which parseOrderStatus labels unconfirmed,
        // confirmed, split and partly split.
        boolean totalOrderStatus = false;
        if ("0".equals(order.getOrder_status()) || "1".equals(order.getOrder_status()) || "5".equals(order.getOrder_status())
                || "6".equals(order.getOrder_status())) {
            totalOrderStatus = true;
        }
        // True for shipping codes 0, 3 and 5: not shipped, preparing, or splitting.
        boolean totalShippingStatus = false;
        if ("0".equals(order.getShipping_status()) || "3".equals(order.getShipping_status()) || "5".equals(order.getShipping_status())) {
            totalShippingStatus = true;
        }
        // Checks run in order and the first match wins, with a closed order beating everything.
        // Example: order 1, pay 2, shipping 1 fails the waiting-to-ship check because shipping 1
        // is not in {0,3,5}, so it returns ALREADY_DELIVER_GOODS. Order 3 with pay 2 and shipping
        // 0 matches nothing and returns "".
        if ("2".equals(order.getOrder_status())) {
            return ParameterUtil.ORDER_STATUS_ALREADY_CLOSED;
        } else if ("0".equals(order.getPay_status()) && totalOrderStatus) {
            return ParameterUtil.ORDER_STATUS_WAIT_PAYMENT;
        } else if ("2".equals(order.getPay_status()) && totalOrderStatus && totalShippingStatus) {
            //已付款
            return ParameterUtil.ORDER_STATUS_WAIT_DELIVER_GOODS;
        } else if ("1".equals(order.getShipping_status()) && totalOrderStatus) {
            return ParameterUtil.ORDER_STATUS_ALREADY_DELIVER_GOODS;
        } else if ("2".equals(order.getShipping_status())) {
            // Shipping 2 counts as completed whatever the order code, unless the order is
            // cancelled. So a returned order, code 4 or 7, with shipping 2 is reported as
            // completed.
            return ParameterUtil.ORDER_STATUS_ALREADY_COMPLETED;
        } else if ("4".equals(order.getOrder_status()) || "7".equals(order.getOrder_status())) {
            return ParameterUtil.ORDER_STATUS_RETURN_GOODS;
        }
        return "";
    }

    /**
     * 获取订单全局状态名称
     */
    public static String getOrderGlobalStatusName(String orderGlobalStatus) {
        // Returns null, not "", for "" or any unmatched value. The argument must be non-null.
        String statusName = null;
        if (orderGlobalStatus.equals(ParameterUtil.ORDER_STATUS_WAIT_PAYMENT)) {
            statusName = "待付款";
        } else if (orderGlobalStatus.equals(ParameterUtil.ORDER_STATUS_ALREADY_PAYMENT)) {
            statusName = "已付款";
        } else if (orderGlobalStatus.equals(ParameterUtil.ORDER_STATUS_WAIT_DELIVER_GOODS)) {
            statusName = "待发货";
        } else if (orderGlobalStatus.equals(ParameterUtil.ORDER_STATUS_ALREADY_DELIVER_GOODS)) {
            statusName = "已发货";
        } else if (orderGlobalStatus.equals(ParameterUtil.ORDER_STATUS_ALREADY_COMPLETED)) {
            statusName = "已完成";
        } else if (orderGlobalStatus.equals(ParameterUtil.ORDER_STATUS_RETURN_GOODS)) {
            statusName = "已退货";
        } else if (orderGlobalStatus.equals(ParameterUtil.ORDER_STATUS_ALREADY_CLOSED)) {
            statusName = "已关闭";
        }
        return statusName;
    }

    /**
     * Shipping type "0" becomes an empty string; any other code is returned unchanged.
     */
    public static String parseShippingType(String code){
        if(code.equals("0")){
            return "";
        }
        return code;
    }

    /**
     * The sources pc, mobile and app get labels; any other value passes through unchanged.
     */
    public static String parseOrderResourceType(String code){
        if (code.equals("pc")){
            return "电脑";
        }else if (code.equals("mobile")){
            return "手机";
        }else if (code.equals("app")){
            return "应用";
        }else{
            return code;
        }

    }

    /**
     * Builds one OrderVO from a detail result, copying only the mobile, order number, add time and
     * amount, with the amount turned into a String. The goods list is attached as given, with no
     * order-id matching. A null detail or empty goods list yields an empty list.
     */
    public static List<OrderVO> getUltimateOrderList(OrderDetailVO.OrderResultVO orderDetailsVO,
                                                     List<OrderGoodsVO> orderGoodsList,
                                                     String statusName){
        if(orderDetailsVO == null || CommonUtil.isEmpty(orderGoodsList)){
            return  new ArrayList<>();
        }
        List<OrderVO> list = new ArrayList<>();
        OrderVO orderVO = new OrderVO();
        orderVO.setMobile(orderDetailsVO.getMobile());
        orderVO.setOrder_sn(orderDetailsVO.getOrder_sn());
        orderVO.setAdd_time(orderDetailsVO.getAdd_time());
        orderVO.setOrder_amount(String.valueOf(orderDetailsVO.getOrder_amount()));
        orderVO.setStatus_name(statusName);
        orderVO.setOrderGoodsList(orderGoodsList);
        list.add(orderVO);
        return list;
    }
}
