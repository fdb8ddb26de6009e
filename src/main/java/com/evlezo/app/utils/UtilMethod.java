/*
 * Hides the soft keyboard for the window that holds a given view.
 */
package com.evlezo.app.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 输入法工具
 */
public class UtilMethod {

    public static void hideKeyBoard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard however it was shown; a view without a window token leaves
            // it alone.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
