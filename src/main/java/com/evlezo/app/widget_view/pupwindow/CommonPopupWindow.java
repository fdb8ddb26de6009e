/*
 * Popup built in one step from a layout resource. Builder collects the layout id, size, animation,
 * outside-touch flag and a ViewInterface; create inflates the layout, makes a focusable window of
 * the given size, applies the options, and passes the inflated view and its id to the
 * ViewInterface before returning. Width and height default to WRAP_CONTENT.
 */
package com.evlezo.app.widget_view.pupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 通用PopupWindow, 由Builder创建; 布局加载后交给ViewInterface设置子View
 */
public class CommonPopupWindow extends PopupWindow {

    /**
     * 布局加载完成后回调, 用于查找与设置子View
     */
    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    /**
     * Private, so instances come only from Builder.create; the last argument makes the window
     * focusable.
     */
    private CommonPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, true);
    }

    public static class Builder {
        private final Context mContext;
        /**
         * Set by setView; create inflates it.
         */
        private int mLayoutResId;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * -1 means the window keeps its default animation.
         */
        private int mAnimationStyle = -1;
        private boolean mOutsideTouchable = true;
        private ViewInterface mViewInterface;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setView(int layoutResId) {
            mLayoutResId = layoutResId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            mAnimationStyle = animationStyle;
            return this;
        }

        /**
         * Stores the ViewInterface that create calls.
         */
        public Builder setViewOnclickListener(ViewInterface viewInterface) {
            mViewInterface = viewInterface;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            mOutsideTouchable = touchable;
            return this;
        }

        public CommonPopupWindow create() {
            View view = LayoutInflater.from(mContext).inflate(mLayoutResId, null, false);
            CommonPopupWindow popupWindow = new CommonPopupWindow(view, mWidth, mHeight);
            if (mAnimationStyle != -1) {
                popupWindow.setAnimationStyle(mAnimationStyle);
            }
            // Always applied, true unless changed.
            popupWindow.setOutsideTouchable(mOutsideTouchable);
            if (mViewInterface != null) {
                // Runs after the window exists; the resource id lets one callback serve several
                // layouts.
                mViewInterface.getChildView(view, mLayoutResId);
            }
            return popupWindow;
        }
    }
}
