/*
 * Serializable holder for a single AddressVO kept in its info field, read and set through
 * accessors.
 */
package com.evlezo.app.order_manage.vo;

import java.io.Serializable;

public class AddressResultVO implements Serializable{
    private AddressVO info;
    public AddressVO getInfo() {
        return info;
    }
    public void setInfo(AddressVO info) {
        this.info = info;
    }
}
