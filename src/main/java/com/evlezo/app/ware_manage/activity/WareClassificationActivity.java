/*
 * Shows the classification screen by setting its layout; its toolbar-button and search callbacks
 * do nothing.
 */
package com.evlezo.app.ware_manage.activity;

import android.os.Bundle;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity;

public class WareClassificationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ware_classification);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void rightBtnOnClick() {
    }

    @Override
    public void onSearchText(String searchText) {
        //搜索框搜索
    }

}
