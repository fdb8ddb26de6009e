/*
 * Callback reporting whether a drawn gesture matched the stored gesture password.
 */
package com.evlezo.app.gesturelock.listener;

public interface GestureEventListener
{
    /**
     * 用户在创建手势密码之后，进行手势操作的回调事件
     *
     * @param matched 输入的密码是否与已经存储的手势密码相匹配
     */
    void onGestureEvent(boolean matched);

}
