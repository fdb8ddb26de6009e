/*
 * Holds a shop-information reply: the BaseBean fields plus an info object with the shop's
 * identity, contact, notice and daily order and money figures, some im settings and an oss URL.
 * Every member is a plain getter or setter, so the data stays exactly as it was set.
 */
package com.evlezo.app.home.vo;

/**
 * Description 店铺信息
 */
public class ShopInfoVO extends BaseBean {
    /**
     * Stays null until it is set, so callers must check it before reading any shop field.
     */
    private ShopVO info;

    public ShopVO getInfo() {
        return info;
    }

    public void setInfo(ShopVO info) {
        this.info = info;
    }

    /**
     * This is a non-static inner class, so every ShopVO instance is tied to an enclosing
     * ShopInfoVO.
     */
    public class ShopVO{
        private String shop_id;
        private String shop_name;
        private String shop_title;
        private String shop_city;
        private String shop_address;
        private String kf_tel;
        private String shop_logo;
        private String notice;
        /**
         * The order counts and money amounts for today and yesterday are kept as strings, so any
         * parsing or arithmetic is left to the caller.
         */
        private String today_order;
        private String today_money;
        private String yesterday_order;
        private String yesterday_money;
        private String im_url;
        /**
         * These three int fields start at 0, so a reply that leaves them out reads as 0, while the
         * String fields read as null.
         */
        private int im_music = 0;
        private int im_check = 0;
        private int im_message = 0;
        private String oss_url;
        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getShop_title() {
            return shop_title;
        }

        public void setShop_title(String shop_title) {
            this.shop_title = shop_title;
        }

        public String getShop_city() {
            return shop_city;
        }

        public void setShop_city(String shop_city) {
            this.shop_city = shop_city;
        }

        public String getShop_address() {
            return shop_address;
        }

        public void setShop_address(String shop_address) {
            this.shop_address = shop_address;
        }

        public String getKf_tel() {
            return kf_tel;
        }

        public void setKf_tel(String kf_tel) {
            this.kf_tel = kf_tel;
        }

        public String getShop_logo() {
            return shop_logo;
        }

        public void setShop_logo(String shop_logo) {
            this.shop_logo = shop_logo;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getToday_order() {
            return today_order;
        }

        public void setToday_order(String today_order) {
            this.today_order = today_order;
        }

        public String getToday_money() {
            return today_money;
        }

        public void setToday_money(String today_money) {
            this.today_money = today_money;
        }

        public String getYesterday_order() {
            return yesterday_order;
        }

        public void setYesterday_order(String yesterday_order) {
            this.yesterday_order = yesterday_order;
        }

        public String getYesterday_money() {
            return yesterday_money;
        }

        public void setYesterday_money(String yesterday_money) {
            this.yesterday_money = yesterday_money;
        }

        public String getIm_url() {
            return im_url;
        }

        public void setIm_url(String im_url) {
            this.im_url = im_url;
        }

        public int getIm_music() {
            return im_music;
        }

        public void setIm_music(int im_music) {
            this.im_music = im_music;
        }

        public int getIm_check() {
            return im_check;
        }

        public void setIm_check(int im_check) {
            this.im_check = im_check;
        }

        public int getIm_message() {
            return im_message;
        }

        public void setIm_message(int im_message) {
            this.im_message = im_message;
        }

        public String getOss_url() {
            return oss_url;
        }

        public void setOss_url(String oss_url) {
            this.oss_url = oss_url;
        }
    }
}
