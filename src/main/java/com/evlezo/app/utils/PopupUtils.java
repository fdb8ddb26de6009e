/*
 * Shows short toasts and a focusable popup menu placed to the left of an anchor view. The menu
 * finds its entries by walking the content view tree, numbers them from 1 in layout order and
 * reports each tap through MyPopupWindowListener together with the caller's tag. The popup is
 * returned so the caller can dismiss it; tapping an entry only calls the listener.
 */
package com.evlezo.app.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evlezo.app.widget_view.pupwindow.MyPopupWindowListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 提示与弹窗工具
 */
public class PopupUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 在anchor左侧显示contentView. 菜单项按布局顺序从1开始编号: 先取可点击的子View,
     * 没有可点击子View时取各个TextView. 点击第n项回调 listener.onClick(tag, n).
     */
    public static PopupWindow showLeftPopupWindow(Activity activity, View anchor, View contentView,
                                                  final int tag, final MyPopupWindowListener listener) {
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background together with outside-touchable lets a tap outside dismiss the
        // popup without drawing a frame.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);

        List<View> entries = new ArrayList<>();
        collectEntries(contentView, entries, true);
        // Fallback pass: when nothing is clickable, every TextView becomes an entry, e.g. a layout
        // of three plain TextViews gives positions 1, 2 and 3.
        if (entries.isEmpty()) {
            collectEntries(contentView, entries, false);
        }
        for (int i = 0; i < entries.size(); i++) {
            final int position = i + 1;
            entries.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(tag, position);
                    }
                }
            });
        }

        // The popup is not laid out yet, so it is measured here to make getMeasuredWidth and
        // getMeasuredHeight usable.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The popup's right edge meets the anchor's left edge and it is centred vertically: an
        // anchor at (500, 300), 100 high, with a 200x60 popup gives x=300 and y=320.
        int x = location[0] - contentView.getMeasuredWidth();
        int y = location[1] + (anchor.getHeight() - contentView.getMeasuredHeight()) / 2;
        // Clamped at 0 so a popup wider than the space left of the anchor starts at the screen
        // edge instead of off screen.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(x, 0), Math.max(y, 0));
        return popupWindow;
    }

    private static void collectEntries(View view, List<View> entries, boolean clickable) {
        // A matching view is taken whole and its children are not searched, so a clickable row is
        // one entry even if it holds clickable children.
        if (clickable ? view.isClickable() : view instanceof TextView) {
            entries.add(view);
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectEntries(group.getChildAt(i), entries, clickable);
            }
        }
    }
}
