/*
 * Lets the user choose which goods a promotion covers, either all goods or goods picked in
 * SelectGoodsActivity. The "page" extra it receives is passed unchanged to that picker. The choice
 * goes back to the caller as result code 4 for all goods, or as code 3 with the picker's data for
 * chosen goods.
 */
package com.evlezo.app.promotion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity;
import com.evlezo.app.promotion.activity.son_activity.SelectGoodsActivity;

/**
 * @ClassName PreferentialScopeActivity
 * @Description 优惠范围界面
 */

public class PreferentialScopeActivity extends BaseActivity {
    private TextView nextAllIV;
    private TextView nextShippingIV;
    /**
     * The caller's "page" extra, or -1 when none was sent. It is only passed on to the goods
     * picker.
     */
    private int mPage = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set first, so the rows exist before ButterKnife.bind looks them up
        // and attaches the click handlers.
        setContentView(R.layout.activity_preferential_scope);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setShowToobarRightBtn(false);
        setToobarCenterText("优惠范围");

        mPage = getIntent().getIntExtra("page", -1);
    }

    @OnClick(R.id.singleGoodsLayout)
    @Optional
    public void onSelectGoods() {
        Intent intent = new Intent(this, SelectGoodsActivity.class);
        intent.putExtra("page", mPage);
        // onActivityResult matches request code 3 to pass the picker's selection back to the
        // caller.
        startActivityForResult(intent, 3);
    }

    @OnClick(R.id.allGoodsLayout)
    @Optional
    public void onAllGoodsLayout() {

        // Result code 4 carries no intent data and is set only from the all-goods row.
        setResult(4);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (3 == requestCode && RESULT_OK == resultCode) {
            // Passes the chosen goods on with result code 3. A cancelled pick keeps this screen
            // open.
            setResult(3, data);
            finish();
        }
    }

    @Override
    public void onSearchText(String searchText) {

    }

    @Override
    public void rightBtnOnClick() {

    }
}
