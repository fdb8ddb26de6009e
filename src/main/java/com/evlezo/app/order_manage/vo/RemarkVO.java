/*
 * Carries one operation remark as two strings, its time and its content, read only through
 * getters.
 */
package com.evlezo.app.order_manage.vo;

/**
 * 操作备注
 */
public class RemarkVO {
    private String opTime;
    private String opContent;

    public String getOpTime() {
        return opTime;
    }

    public String getOpContent() {
        return opContent;
    }
}
