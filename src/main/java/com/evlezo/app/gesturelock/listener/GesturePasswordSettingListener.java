/*
 * Callbacks for setting a gesture password: first drawing complete, then success or failure.
 */
package com.evlezo.app.gesturelock.listener;

public interface GesturePasswordSettingListener
{
    boolean onFirstInputComplete(int count);

    void onSuccess();

    void onFail();
}
