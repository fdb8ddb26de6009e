/*
 * Delivery address record with id, consignee, mobile and address text as Strings, readable through
 * getters only. It is Serializable, so it can be passed between screens.
 */
package com.evlezo.app.order_manage.vo;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressVO implements Serializable {
    private String address_id;
    private String consignee;
    private String mobile;
    private String address;

    public String getAddress_id() {
        return address_id;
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
}
