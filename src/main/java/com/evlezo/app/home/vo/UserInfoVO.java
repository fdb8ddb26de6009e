/*
 * Reply holding a single user_img string under info; info and user_img stay null when the reply
 * lacks them.
 */
package com.evlezo.app.home.vo;

/**
 * 用户头像信息
 */
public class UserInfoVO extends BaseBean {
    private UserVo info;

    public UserVo getInfo() {
        return info;
    }

    public static class UserVo {
        private String user_img;

        public String getUser_img() {
            return user_img;
        }
    }
}
