package com.evlezo.app.order_manage.vo;

/**
 * 订单配送
 */
public class OrderShippingVO {
}
