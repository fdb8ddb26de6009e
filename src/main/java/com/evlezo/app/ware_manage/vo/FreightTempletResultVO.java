/*
 * Models a freight template response. The BaseBean-derived outer object holds one
 * FreightTempletVO, whose list holds TempletItem rows; each row is a set of plain String
 * properties with a getter and setter. Both nested classes are non-static inner classes, so each
 * instance belongs to an instance of the class around it.
 */
package com.evlezo.app.ware_manage.vo;

import com.evlezo.app.home.vo.BaseBean;

import java.util.ArrayList;

public class FreightTempletResultVO extends BaseBean {

    /**
     * Null until setInfo is called; getInfo returns it as it is.
     */
    private FreightTempletVO info;

    public FreightTempletVO getInfo() {
        return info;
    }

    public void setInfo(FreightTempletVO info) {
        this.info = info;
    }

    /**
     * Declared without static, so creating one outside the outer class needs an outer instance, as
     * in outer.new FreightTempletVO().
     */
    public class FreightTempletVO {

        /**
         * This list has no initial value, unlike the album list, so getList returns null until
         * setList runs and callers must check before iterating.
         */
        private ArrayList<TempletItem> list;

        public ArrayList<TempletItem> getList() {
            return list;
        }

        public void setList(ArrayList<TempletItem> list) {
            this.list = list;
        }

        public class TempletItem{
            /**
             * Every field is held as a String, including shipping_fee and sprice. Any arithmetic
             * needs the caller to parse the value first and to handle text that is not a number.
             */
            private String tid;
            private String ru_id;
            private String type;
            private String title;
            private String shipping_id;
            private String shipping_fee;
            private String area_id;
            private String top_area_id;
            private String sprice;


            public String getTid() {
                return tid;
            }

            public void setTid(String tid) {
                this.tid = tid;
            }

            public String getRu_id() {
                return ru_id;
            }

            public void setRu_id(String ru_id) {
                this.ru_id = ru_id;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getShipping_id() {
                return shipping_id;
            }

            public void setShipping_id(String shipping_id) {
                this.shipping_id = shipping_id;
            }

            public String getShipping_fee() {
                return shipping_fee;
            }

            public void setShipping_fee(String shipping_fee) {
                this.shipping_fee = shipping_fee;
            }

            public String getArea_id() {
                return area_id;
            }

            public void setArea_id(String area_id) {
                this.area_id = area_id;
            }

            public String getTop_area_id() {
                return top_area_id;
            }

            public void setTop_area_id(String top_area_id) {
                this.top_area_id = top_area_id;
            }

            public String getSprice() {
                return sprice;
            }

            public void setSprice(String sprice) {
                this.sprice = sprice;
            }


        }


    }
}
