/*
 * One order in a list: id, number, mobile, time, amount, three status codes, a display status name
 * and its goods lines. Every field except order_id has a setter, so callers can change an order
 * after parsing. order_id can be filled only by parsing.
 */
package com.evlezo.app.order_manage.vo;

import java.util.List;

/**
 * 订单
 */
public class OrderVO {
    private String order_id;
    private String order_sn;
    private String mobile;
    private String add_time;
    private String order_amount;
    private String order_status;
    private String pay_status;
    private String shipping_status;
    /**
     * status_name is held beside the raw status codes; nothing here keeps the two consistent when
     * either is changed through its setter.
     */
    private String status_name;
    /**
     * The setter stores the given list reference itself and the getter returns it. Changes made to
     * that list show up in this order.
     */
    private List<OrderGoodsVO> orderGoodsList;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getShipping_status() {
        return shipping_status;
    }

    public void setShipping_status(String shipping_status) {
        this.shipping_status = shipping_status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public List<OrderGoodsVO> getOrderGoodsList() {
        return orderGoodsList;
    }

    public void setOrderGoodsList(List<OrderGoodsVO> orderGoodsList) {
        this.orderGoodsList = orderGoodsList;
    }
}
