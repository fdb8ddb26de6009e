/*
 * One row of the goods list: id, code, name, thumbnail, three prices, stock, sales and promotion
 * start and end, all kept as strings. Identity rests on goods_id alone, so equals and hashCode let
 * lists and sets treat two rows with the same id as one item. Serializable lets a row be written
 * with Java serialization.
 */
package com.evlezo.app.ware_manage.vo;

import java.io.Serializable;

/**
 * 商品列表项
 */
public class WareItemVO implements Serializable {
    private String goods_id;
    private String goods_sn;
    private String goods_name;
    private String goods_thumb;
    private String shop_price;
    private String market_price;
    private String promote_price;
    private String goods_number;
    private String sales_volume;
    private String promote_start_date;
    private String promote_end_date;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getPromote_price() {
        return promote_price;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public String getSales_volume() {
        return sales_volume;
    }

    public String getPromote_start_date() {
        return promote_start_date;
    }

    public String getPromote_end_date() {
        return promote_end_date;
    }

    /**
     * 按 goods_id 判断是否同一商品（列表去重、选中项）
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WareItemVO)) return false;
        String id = ((WareItemVO) o).goods_id;
        // Null-safe: two rows that both lack goods_id count as equal, and rows with id "12" match
        // even when their names or prices differ.
        return goods_id != null ? goods_id.equals(id) : id == null;
    }

    @Override
    public int hashCode() {
        // Kept in step with equals: equal ids give equal hashes, and a null id hashes to 0.
        return goods_id != null ? goods_id.hashCode() : 0;
    }
}
