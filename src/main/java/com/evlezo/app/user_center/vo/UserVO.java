/*
 * Wraps a user profile result: info holds an inner record with name, last login, mobile and email,
 * all as strings.
 */
package com.evlezo.app.user_center.vo;

import com.evlezo.app.home.vo.BaseBean;

/**
 * 用户资料
 */
public class UserVO extends BaseBean {
    private UserResultVo info;

    public UserResultVo getInfo() {
        return info;
    }

    /**
     * Inner (non-static) class, tied to an enclosing UserVO instance.
     */
    public class UserResultVo {
        private String user_name;
        private String last_login;
        private String mobile;
        private String email;

        public String getUser_name() {
            return user_name;
        }

        public String getLast_login() {
            return last_login;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }
    }
}
