/*
 * Collects string keys and code values shared across screens: parameter key names, region ids and
 * names for four cities, region-type codes 1 to 4, order global status codes, and sort parameters.
 * The global status codes "0" to "6" are the values OrderUtil.getOrderGlobalStatus returns and
 * getOrderGlobalStatusName labels. They overlap the raw order_status codes but mean different
 * things: global "2" is waiting to ship, while order_status "2" is cancelled.
 */
package com.evlezo.app.utils;

/**
 * 参数通用工具类
 */
public class ParameterUtil {
    public final static String USER_ID = "user_id";

    /**
     * 订单ID
     */
    public final static String ORDER_ID = "order_id";

    public final static String ORDER_NUMBER = "order_number";

    /**
     * 商品ID
     */
    public final static String GOODS_ID = "good_id";

    /**
     * The key strings are good_id and good_number, so using the constants matters more than the
     * names suggest.
     */
    public final static String GOODS_NUMBER = "good_number";

    /**
     * 地区ID
     */
    public final static String REGION_ID = "region_id";
    /**
     * 北京地区ID
     */
    public final static String BJ_REGION_ID = "2";

    /**
     * 天津地区ID
     */
    public final static String TJ_REGION_ID = "27";

    /**
     * 上海地区ID
     */
    public final static String SH_REGION_ID = "25";

    /**
     * 重庆地区ID
     */
    public final static String CQ_REGION_ID = "32";

    /**
     * 区域类型
     */
    public final static String REGION_TYPE = "region_type";

    /**
     * Each name pairs with the region-id constant of the same prefix: BJ, TJ, SH or CQ.
     */
    public final static String BJ_NAME = "北京";

    public final static String TJ_NAME = "天津";

    public final static String SH_NAME = "上海";

    public final static String CQ_NAME = "重庆";

    public final static String CITY_NAME_SUFFIX = "市";

    /**
     * 区域类型：省
     */
    public final static String REGION_TYPE_PROVINCE = "1";

    /**
     * 区域类型：市
     */
    public final static String REGION_TYPE_CITY = "2";

    /**
     * 区域类型：区
     */
    public final static String REGION_TYPE_DISTRICT = "3";

    /**
     * 区域类型：街道
     */
    public final static String REGION_TYPE_STREET = "4";

    /**
     * 订单状态
     */
    public final static String ORDER_STATUS = "order_status";

    /**
     * 待付款
     */
    public final static String ORDER_STATUS_WAIT_PAYMENT = "0";

    /**
     * 已付款
     */
    public final static String ORDER_STATUS_ALREADY_PAYMENT = "1";

    /**
     * 待发货
     */
    public final static String ORDER_STATUS_WAIT_DELIVER_GOODS = "2";

    /**
     * 已发货
     */
    public final static String ORDER_STATUS_ALREADY_DELIVER_GOODS = "3";
    /**
     * 退货退款
     */
    public final static String ORDER_STATUS_RETURN_GOODS = "4";

    /**
     * 交易完成
     */
    public final static String ORDER_STATUS_ALREADY_COMPLETED = "5";

    /**
     * 交易关闭
     */
    public final static String ORDER_STATUS_ALREADY_CLOSED = "6";

    /**
     * 订单状态中文名称
     */
    public final static String ORDER_STATUS_CHN_NAME = "order_status_chn_name";

    /**
     * 订单类型
     */
    public final static String ORDER_TYPE = "order_type";

    /**
     * 收货地址
     */
    public final static String SHIPPING_ADDRESS = "address";

    /**
     * sort_by
     */
    public final static String SORT_BY = "sort_by";

    /**
     * 升序
     */
    public final static String SORT_ASC = "ASC";

    /**
     * 降序
     */
    public final static String SORT_DESC = "DESC";

    /**
     * sort order
     */
    public final static String SORT_ORDER = "sort_order";

    /**
     * sort add_time
     */
    public final static String SORT_FILED_ADD_TIME = "add_time";

}
