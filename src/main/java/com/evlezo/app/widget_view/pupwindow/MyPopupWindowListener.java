package com.evlezo.app.widget_view.pupwindow;

public interface MyPopupWindowListener {
    /**
     * Click callback that receives fitPosition first, then position.
     */
    void onClick(int fitPosition, int position);
}
