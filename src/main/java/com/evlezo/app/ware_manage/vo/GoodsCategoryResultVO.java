/*
 * Wraps a goods category response as one ShopCategoryVO holding a list of GoodsItemVO entries.
 */
package com.evlezo.app.ware_manage.vo;

import com.evlezo.app.home.vo.BaseBean;

import java.util.ArrayList;

/**
 * 商品分类接口返回的VO对象
 */
public class GoodsCategoryResultVO extends BaseBean {

    private ShopCategoryVO info;

    public ShopCategoryVO getInfo() {
        return info;
    }

    public void setInfo(ShopCategoryVO info) {
        this.info = info;
    }

    public class ShopCategoryVO {
        /**
         * Has no initial value, so getList returns null until setList is called, unlike the album
         * list.
         */
        private ArrayList<GoodsItemVO> list;

        public ArrayList<GoodsItemVO> getList() {
            return list;
        }

        public void setList(ArrayList<GoodsItemVO> list) {
            this.list = list;
        }
    }
}
