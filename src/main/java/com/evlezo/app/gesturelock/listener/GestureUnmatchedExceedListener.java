/*
 * Callback run once wrong gesture inputs pass the configured limit.
 */
package com.evlezo.app.gesturelock.listener;

public interface GestureUnmatchedExceedListener
{
    /**
     * 当用户输入的密码错误超过限制次数，须执行的操作
     */
    void onUnmatchedExceedBoundary();
}
