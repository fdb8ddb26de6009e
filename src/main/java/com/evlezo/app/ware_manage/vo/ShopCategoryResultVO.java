/*
 * Reply listing shop categories: the BaseBean fields plus info, whose list holds ShopItemVO
 * entries; info and list stay null until filled.
 */
package com.evlezo.app.ware_manage.vo;

import com.evlezo.app.home.vo.BaseBean;
import java.util.ArrayList;

/**
 * 店铺商品分类
 */
public class ShopCategoryResultVO extends BaseBean {
    private ShopCategoryVO info;

    public ShopCategoryVO getInfo() {
        return info;
    }

    public class ShopCategoryVO {
        private ArrayList<ShopItemVO> list;

        public ArrayList<ShopItemVO> getList() {
            return list;
        }
    }
}
