/*
 * Shared envelope that the reply models here extend. It is Serializable, so subclasses can be put
 * into Intents or Bundles. code is stored but has no getter, so only error and msg can be read.
 */
package com.evlezo.app.home.vo;

import java.io.Serializable;

/**
 * 接口返回的公共部分: error为"0"表示成功, msg为服务器提示信息
 */
public class BaseBean implements Serializable {
    private String error;
    private String code;
    private String msg;

    public BaseBean() {
    }

    public BaseBean(String error, String code, String msg) {
        this.error = error;
        this.code = code;
        this.msg = msg;
    }

    public String getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }
}
