/*
 * One goods line of an order: order id, name, quantity, price and image URL, all Strings with
 * getters only. Quantity and price need parsing before any arithmetic.
 */
package com.evlezo.app.order_manage.vo;

/**
 * 订单商品
 */
public class OrderGoodsVO {
    private String order_id;
    private String goods_name;
    private String goods_number;
    private String goods_price;
    private String goods_img_url;

    public String getOrder_id() {
        return order_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_img_url() {
        return goods_img_url;
    }
}
