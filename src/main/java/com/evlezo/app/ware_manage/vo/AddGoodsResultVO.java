/*
 * Wraps the result of adding a goods item: info carries its goods_id and goods_sn, both as
 * strings.
 */
package com.evlezo.app.ware_manage.vo;

import com.evlezo.app.home.vo.BaseBean;

/**
 * 添加商品返回
 */
public class AddGoodsResultVO extends BaseBean {
    private AddGoodsInfo info;

    public AddGoodsInfo getInfo() {
        return info;
    }

    /**
     * Inner (non-static) class, so instances belong to an enclosing AddGoodsResultVO.
     */
    public class AddGoodsInfo {
        private String goods_id;
        private String goods_sn;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_sn() {
            return goods_sn;
        }
    }
}
