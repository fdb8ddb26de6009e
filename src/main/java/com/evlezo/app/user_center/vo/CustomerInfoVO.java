/*
 * Wraps a customer profile result: info holds an inner record with balance, rank, points, name,
 * phone and picture.
 */
package com.evlezo.app.user_center.vo;

import com.evlezo.app.home.vo.BaseBean;

/**
 * 客户资料
 */
public class CustomerInfoVO extends BaseBean {
    private CustomerResultVo info;

    public CustomerResultVo getInfo() {
        return info;
    }

    /**
     * Inner (non-static) class, so each record belongs to an enclosing CustomerInfoVO instance.
     */
    public class CustomerResultVo {
        private String user_money;
        /**
         * The only int field here; money and points stay strings, while the rank is a number
         * comparable with RankResultVO.getRank_id().
         */
        private int user_rank;
        private String rank_points;
        private String user_name;
        private String mobile_phone;
        private String user_picture;

        public String getUser_money() {
            return user_money;
        }

        public int getUser_rank() {
            return user_rank;
        }

        public String getRank_points() {
            return rank_points;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getMobile_phone() {
            return mobile_phone;
        }

        public String getUser_picture() {
            return user_picture;
        }
    }
}
