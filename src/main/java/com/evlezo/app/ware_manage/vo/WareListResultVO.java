/*
 * Reply for one page of goods: the BaseBean fields plus info with page_count and a list of
 * WareItemVO rows; page_count is an int, so it reads 0 when absent.
 */
package com.evlezo.app.ware_manage.vo;

import com.evlezo.app.home.vo.BaseBean;
import java.util.ArrayList;

/**
 * 商品列表
 */
public class WareListResultVO extends BaseBean {
    private WareListVO info;

    public WareListVO getInfo() {
        return info;
    }

    public class WareListVO {
        private int page_count;
        private ArrayList<WareItemVO> list;

        public int getPage_count() {
            return page_count;
        }

        public ArrayList<WareItemVO> getList() {
            return list;
        }
    }
}
