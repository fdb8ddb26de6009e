package com.evlezo.app.widget_view.pupwindow;

public interface MyPopupWindowListener {
    /**
     * Click callback that receives the tag first, then position.
     */
    void onClick(int tag, int position);
}
