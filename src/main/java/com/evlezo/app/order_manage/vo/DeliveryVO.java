/*
 * One delivery option with id, name and insure value, all Strings with getters only.
 */
package com.evlezo.app.order_manage.vo;

/**
 * 配送方式
 */
public class DeliveryVO {
    private String shipping_id;
    private String shipping_name;
    private String insure;

    public String getShipping_id() {
        return shipping_id;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public String getInsure() {
        return insure;
    }
}
