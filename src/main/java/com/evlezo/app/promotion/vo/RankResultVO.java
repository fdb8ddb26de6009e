/*
 * One member rank as a numeric id and its display name; CommonUtil.rankConvertString matches ids
 * against getRank_id().
 */
package com.evlezo.app.promotion.vo;

import java.io.Serializable;

/**
 * 会员等级
 */
public class RankResultVO implements Serializable {
    private int rank_id;
    private String rank_name;

    public int getRank_id() {
        return rank_id;
    }

    public String getRank_name() {
        return rank_name;
    }
}
