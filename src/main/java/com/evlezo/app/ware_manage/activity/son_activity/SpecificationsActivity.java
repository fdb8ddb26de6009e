/*
 * Shows the product-specification layout under the toolbar title "商品规格" with the right toolbar
 * button hidden; the search and right-button callbacks do nothing.
 */
package com.evlezo.app.ware_manage.activity.son_activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity;

/**
 *
 * <p>商品规格编辑页面</p>
 */
public class SpecificationsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 加载布局
        setContentView(R.layout.activity_specifications);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setToobarCenterText("商品规格");
        // The right button is hidden, consistent with rightBtnOnClick below having no behavior.
        setShowToobarRightBtn(false);
    }

    @Override  //  搜索
    public void onSearchText(String searchText) {
    }

    @Override //点击
    public void rightBtnOnClick() {
    }
}
