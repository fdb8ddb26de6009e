/*
 * Holds an info object whose list carries OrderShippingVO entries; unlike the other result holders
 * here it does not extend BaseBean, and info is also a public field.
 */
package com.evlezo.app.order_manage.vo;

import java.util.ArrayList;

public class OrderShippingResultVO {
    public ShippingVO info;
    public ShippingVO getInfo() {
        return info;
    }
    public void setInfo(ShippingVO info) {
        this.info = info;
    }
    public class ShippingVO{
        private ArrayList<OrderShippingVO> list;
        public ArrayList<OrderShippingVO> getList() {
            return list;
        }
        public void setList(ArrayList<OrderShippingVO> list) {
            this.list = list;
        }
    }
}
