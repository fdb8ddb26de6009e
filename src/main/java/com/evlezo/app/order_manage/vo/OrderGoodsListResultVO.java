/*
 * Extends BaseBean with an info object wrapping an ArrayList of OrderGoodsVO; callers reach the
 * goods through getInfo().getList(), and either step returns null while unset.
 */
package com.evlezo.app.order_manage.vo;

import com.evlezo.app.home.vo.BaseBean;

import java.util.ArrayList;

public class OrderGoodsListResultVO extends BaseBean {


    private OrderGoodsListVO info;

    public OrderGoodsListVO getInfo() {
        return info;
    }

    public void setInfo(OrderGoodsListVO info) {
        this.info = info;
    }

    public class OrderGoodsListVO{

        private ArrayList<OrderGoodsVO> list;

        public ArrayList<OrderGoodsVO> getList() {
            return list;
        }

        public void setList(ArrayList<OrderGoodsVO> list) {
            this.list = list;
        }
    }

}
