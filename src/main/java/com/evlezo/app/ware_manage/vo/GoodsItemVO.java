/*
 * Plain holder for one platform goods category: id, name and parent id, all strings, exposed only
 * through getters.
 */
package com.evlezo.app.ware_manage.vo;

/**
 * 平台商品分类
 */
public class GoodsItemVO {
    private String cat_id;
    private String cat_name;
    private String parent_id;

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getParent_id() {
        return parent_id;
    }
}
