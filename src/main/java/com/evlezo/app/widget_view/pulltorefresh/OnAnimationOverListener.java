/*
 * Single no-argument callback, invoked once an animation has finished.
 */
package com.evlezo.app.widget_view.pulltorefresh;

/**
 * 动画监听
 */
public interface OnAnimationOverListener {
    void onOver();
}
