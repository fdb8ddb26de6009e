/*
 * Shop information reply: the common BaseBean fields plus an info object holding logo, name,
 * title, service phone, city, address and notice. Every value is a String with a getter only, so
 * values can arrive only by filling the fields directly, as JSON parsing does. info is null when
 * the reply lacks it.
 */
package com.evlezo.app.function_manage.vo;

import com.evlezo.app.home.vo.BaseBean;

/**
 * 店铺信息
 */
public class ShopVO extends BaseBean {
    private ShopResultVo info;

    public ShopResultVo getInfo() {
        return info;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing ShopVO and cannot be
     * created without one.
     */
    public class ShopResultVo {
        private String shop_logo;
        private String shop_name;
        private String shop_title;
        private String kf_tel;
        private String shop_city;
        private String shop_address;
        private String notice;

        public String getShop_logo() {
            return shop_logo;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getShop_title() {
            return shop_title;
        }

        public String getKf_tel() {
            return kf_tel;
        }

        public String getShop_city() {
            return shop_city;
        }

        public String getShop_address() {
            return shop_address;
        }

        public String getNotice() {
            return notice;
        }
    }
}
