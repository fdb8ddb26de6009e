/*
 * Adds to BaseBean an info object whose inner list holds AddressVO entries, so the addresses are
 * reached through getInfo().getList().
 */
package com.evlezo.app.order_manage.vo;

import com.evlezo.app.home.vo.BaseBean;

import java.util.ArrayList;

public class AddressWareVO extends BaseBean{
    private WareListVO info;
    public  WareListVO getInfo() {
        return info;
    }
    public void setInfo(WareListVO info) {
        this.info = info;
    }
    /**
     * Non-static inner class, so each instance belongs to an enclosing AddressWareVO instance.
     */
    public class WareListVO{
        private ArrayList<AddressVO> list;

        public ArrayList<AddressVO> getList() {
            return list;
        }
        public void setList(ArrayList<AddressVO> list) {
            this.list = list;
        }
    }
}
