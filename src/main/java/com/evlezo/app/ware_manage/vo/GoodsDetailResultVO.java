/*
 * Wraps the detail of one goods item: info points at an inner record of plain string fields
 * covering identity, name and thumbnail, three prices, a promotion window, stock and sales counts,
 * two times, sale flags, shipping and freight, and two descriptions. There are no setters and no
 * conversion, so every value, numbers and flags included, reaches callers as the text it was
 * filled with.
 */
package com.evlezo.app.ware_manage.vo;

import com.evlezo.app.home.vo.BaseBean;

/**
 * 商品详情
 */
public class GoodsDetailResultVO extends BaseBean {
    private GoodsDetail info;

    public GoodsDetail getInfo() {
        return info;
    }

    /**
     * Inner (non-static) class, so each record is tied to an enclosing GoodsDetailResultVO
     * instance.
     */
    public class GoodsDetail {
        private String goods_id;
        private String goods_sn;
        private String goods_name;
        private String goods_thumb;
        private String shop_price;
        private String market_price;
        /**
         * The promotion price comes with its own start and end dates; nothing here checks whether
         * that window is current, though CommonUtil.formatDate and isBefore can compare them.
         */
        private String promote_price;
        private String promote_start_date;
        private String promote_end_date;
        /**
         * Stock and sales counts are text, so arithmetic on them needs parsing first.
         */
        private String goods_number;
        private String sales_volume;
        /**
         * Both times are kept as text; CommonUtil.formatDate accepts date text as well as second
         * or millisecond stamps, so either form can be turned into a Date.
         */
        private String add_time;
        private String last_update;
        /**
         * The is_ flags are strings rather than booleans, so checks compare text instead of
         * testing a boolean.
         */
        private String is_on_sale;
        private String is_alone_sale;
        private String is_shipping;
        private String is_hot;
        private String is_new;
        private String is_best;
        /**
         * freight and shipping_fee are separate strings with no link between them in this class.
         */
        private String freight;
        private String shipping_fee;
        private String tid;
        /**
         * desc_mobile and goods_desc are kept apart; neither is derived from the other here.
         */
        private String desc_mobile;
        private String goods_desc;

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

        public String getPromote_start_date() {
            return promote_start_date;
        }

        public String getPromote_end_date() {
            return promote_end_date;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public String getSales_volume() {
            return sales_volume;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getLast_update() {
            return last_update;
        }

        public String getIs_on_sale() {
            return is_on_sale;
        }

        public String getIs_alone_sale() {
            return is_alone_sale;
        }

        public String getIs_shipping() {
            return is_shipping;
        }

        public String getIs_hot() {
            return is_hot;
        }

        public String getIs_new() {
            return is_new;
        }

        public String getIs_best() {
            return is_best;
        }

        public String getFreight() {
            return freight;
        }

        public String getShipping_fee() {
            return shipping_fee;
        }

        public String getTid() {
            return tid;
        }

        public String getDesc_mobile() {
            return desc_mobile;
        }

        public String getGoods_desc() {
            return goods_desc;
        }
    }
}
