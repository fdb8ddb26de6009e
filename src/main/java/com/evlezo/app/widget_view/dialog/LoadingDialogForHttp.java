/*
 * A title-less loading dialog with a transparent window background that shows the
 * dialog_loading_for_http layout; the second constructor also applies a theme.
 */
package com.evlezo.app.widget_view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Window;

import com.evlezo.app.R;

/**
 * 等待对话框
 */
public class LoadingDialogForHttp extends Dialog {

	public LoadingDialogForHttp(Context context) {
		super(context);
		// Must come before setContentView, since Android rejects window feature requests once
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new BitmapDrawable());//使窗口背景透明
		setContentView(R.layout.dialog_loading_for_http);
	}

	public LoadingDialogForHttp(Context context, int themeResId) {
		super(context, themeResId);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		setContentView(R.layout.dialog_loading_for_http);
	}


}
