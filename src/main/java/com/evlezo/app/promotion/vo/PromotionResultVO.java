/*
 * Describes one promotion activity as plain strings: id and name, type, amount bounds, rank, a
 * start and end time, a thumbnail and a range.
 */
package com.evlezo.app.promotion.vo;

import java.io.Serializable;

/**
 * 优惠活动
 */
public class PromotionResultVO implements Serializable {
    /**
     * Every field, amounts and times included, is a String without a setter, and the class never
     * assigns them itself.
     */
    private String act_id;
    private String act_name;
    private String act_type_ext;
    private String min_amount;
    private String max_amount;
    /**
     * Kept as text; CommonUtil.rankConvertString accepts a comma-separated id string and maps it
     * to rank names.
     */
    private String user_rank;
    private String start_time;
    private String end_time;
    private String activity_thumb;
    private String act_range_ext;

    public String getAct_id() {
        return act_id;
    }

    public String getAct_name() {
        return act_name;
    }

    public String getAct_type_ext() {
        return act_type_ext;
    }

    public String getMin_amount() {
        return min_amount;
    }

    public String getMax_amount() {
        return max_amount;
    }

    public String getUser_rank() {
        return user_rank;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getActivity_thumb() {
        return activity_thumb;
    }

    public String getAct_range_ext() {
        return act_range_ext;
    }
}
