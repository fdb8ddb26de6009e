/*
 * Paged order list reply: info carries page_count as an int and a list of OrderVO. page_count
 * stays 0 when the reply lacks it, and list may be null.
 */
package com.evlezo.app.order_manage.vo;

import com.evlezo.app.home.vo.BaseBean;
import java.util.ArrayList;

/**
 * 订单列表
 */
public class OrderListResultVO extends BaseBean {
    private OrderListVO info;

    public OrderListVO getInfo() {
        return info;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing OrderListResultVO.
     */
    public class OrderListVO {
        private int page_count;
        private ArrayList<OrderVO> list;

        public int getPage_count() {
            return page_count;
        }

        public ArrayList<OrderVO> getList() {
            return list;
        }
    }
}
