/*
 * Holds the login reply: the fields inherited from BaseBean plus an info object carrying the
 * seller id and app key, which LoginActivity saves after a successful login.
 */
package com.evlezo.app.home.vo;

/**
 * 登录信息
 */

public class LoginVO extends BaseBean {
    /**
     * Null when the reply has no info, a case the caller checks for before reading.
     */
    private LoginInfo info;

    public LoginInfo getInfo() {
        return info;
    }

    public void setInfo(LoginInfo info) {
        this.info = info;
    }

    public class LoginInfo{
        private String seller_id;
        private String app_key;

        public String getSeller_id() {
            return seller_id;
        }

        public void setSeller_id(String seller_id) {
            this.seller_id = seller_id;
        }

        public String getApp_key() {
            return app_key;
        }

        public void setApp_key(String app_key) {
            this.app_key = app_key;
        }
    }
}
