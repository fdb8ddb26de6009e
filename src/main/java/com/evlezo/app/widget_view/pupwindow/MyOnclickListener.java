/*
 * Item click callback that receives the clicked view and its position.
 */
package com.evlezo.app.widget_view.pupwindow;

import android.view.View;

public interface MyOnclickListener {
    void onItemClick(View v, int position);
}
