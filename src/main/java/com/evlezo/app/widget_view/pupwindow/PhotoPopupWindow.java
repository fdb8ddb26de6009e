/*
 * Full-width focusable popup with gallery, camera and cancel buttons; the gallery and camera
 * listeners come from the caller, and cancel just dismisses the window.
 */
package com.evlezo.app.widget_view.pupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evlezo.app.R;

/**
 * 底部弹出的选图方式: 相册, 拍照, 取消
 */
public class PhotoPopupWindow extends PopupWindow {

    public PhotoPopupWindow(Activity activity, View.OnClickListener galleryListener, View.OnClickListener cameraListener) {
        super(LayoutInflater.from(activity).inflate(R.layout.photo_popup_window, null, false),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        view.findViewById(R.id.photo_pop_gallery).setOnClickListener(galleryListener);
        view.findViewById(R.id.photo_pop_camera).setOnClickListener(cameraListener);
        view.findViewById(R.id.photo_pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A transparent background lets the layout's own look show; together with outside
        // touchable, touches outside the window dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // Uses the platform's input-method animation for showing and hiding.
        setAnimationStyle(android.R.style.Animation_InputMethod);
    }
}
