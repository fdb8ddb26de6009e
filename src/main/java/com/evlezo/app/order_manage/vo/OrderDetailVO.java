/*
 * Order detail reply: BaseBean plus one info object. It holds the order number, status codes,
 * consignee and address parts, payment and shipping names, times, invoice fields and money
 * amounts. Every value is a String exactly as parsed, with getters only. Any arithmetic on amounts
 * or comparison of statuses needs parsing by the caller.
 */
package com.evlezo.app.order_manage.vo;

import com.evlezo.app.home.vo.BaseBean;

/**
 * 订单详情
 */
public class OrderDetailVO extends BaseBean {
    private OrderResultVO info;

    public OrderResultVO getInfo() {
        return info;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing OrderDetailVO.
     */
    public class OrderResultVO {
        private String order_sn;
        private String user_id;
        /**
         * Order, payment and shipping states are three separate strings; nothing here checks that
         * they agree.
         */
        private String order_status;
        private String pay_status;
        private String shipping_status;
        private String consignee;
        private String mobile;
        private String address;
        /**
         * Region parts are kept apart from address; combining them for display is left to the
         * caller.
         */
        private String province;
        private String city;
        private String district;
        private String street;
        private String pay_name;
        private String shipping_name;
        private String froms;
        /**
         * Times stay in whatever string form the reply carried; nothing here parses them.
         */
        private String add_time;
        private String pay_time;
        private String inv_payee;
        private String tax_id;
        private String to_buyer;
        private String invoice_no;
        /**
         * Amounts are kept as strings. No relation among them, such as total against goods plus
         * shipping, is checked or computed here.
         */
        private String goods_amount;
        private String shipping_fee;
        private String card_fee;
        private String integral_money;
        private String bonus;
        private String order_amount;

        public String getOrder_sn() {
            return order_sn;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getPay_status() {
            return pay_status;
        }

        public String getShipping_status() {
            return shipping_status;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getStreet() {
            return street;
        }

        public String getPay_name() {
            return pay_name;
        }

        public String getShipping_name() {
            return shipping_name;
        }

        public String getFroms() {
            return froms;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getPay_time() {
            return pay_time;
        }

        public String getInv_payee() {
            return inv_payee;
        }

        public String getTax_id() {
            return tax_id;
        }

        public String getTo_buyer() {
            return to_buyer;
        }

        public String getInvoice_no() {
            return invoice_no;
        }

        public String getGoods_amount() {
            return goods_amount;
        }

        public String getShipping_fee() {
            return shipping_fee;
        }

        public String getCard_fee() {
            return card_fee;
        }

        public String getIntegral_money() {
            return integral_money;
        }

        public String getBonus() {
            return bonus;
        }

        public String getOrder_amount() {
            return order_amount;
        }
    }
}
