/*
 * Edits one fixed shipping fee for a goods item, prefilled from the "shippingFee" extra. On save
 * an empty value is refused. Otherwise the fee is either returned to the caller when page is 8, or
 * posted to the goods update URL as freight type 1, after which the screen closes with RESULT_OK.
 */
package com.evlezo.app.ware_manage.activity.son_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.gson.JsonObject;
import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity;
import com.evlezo.app.home.vo.BaseBean;
import com.evlezo.app.net.HttpCommon;
import com.evlezo.app.net.HttpDefaultUrl;
import com.evlezo.app.net.NoHttpRequest;
import com.evlezo.app.utils.PopupUtils;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.yolanda.nohttp.RequestMethod;

import java.util.HashMap;

/***
 * 固定运费设置
 */
public class FixedTempletActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fixedtemplet);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setToobarCenterText("固定模板");
        mInputMoneyET = (EditText) findViewById(R.id.mInputMoneyET);
        Intent intent = getIntent();
        mPage = intent.getIntExtra("page", 0);
        mGoods_id = intent.getStringExtra("goods_id");
        String mShippingFee = intent.getStringExtra("shippingFee");
        // A missing extra leaves the field empty.
        mInputMoneyET.setText(mShippingFee);
    }

    private EditText mInputMoneyET;
    private String mGoods_id;
    /**
     * Value of the "page" extra; 8 means the fee goes back to the caller instead of to the server.
     */
    private int mPage = 0;

    /**
     * Initialized before resultTag, which is created as an inner object of this instance.
     */
    private NoHttpRequest noHttpRequest = new NoHttpRequest();

    /**
     * Left empty: search text and the right toolbar button have no action on this screen.
     */
    @Override
    public void onSearchText(String searchText) {

    }

    @Override
    public void rightBtnOnClick() {

    }

    @Optional
    @OnClick(R.id.mSaveButton)
    public void onSaveButton() {
        String shippingFee = mInputMoneyET.getText().toString();
        if (TextUtils.isEmpty(shippingFee)) {
            PopupUtils.showToast(this, "金额不能为空");
        } else {
            // For page 8 the caller gets freight "1" as a string plus the fee, and nothing is sent
            // to the server.
            if (8 == mPage) {
                Intent intent = new Intent();
                intent.putExtra("freight", "1");
                intent.putExtra("shipping_fee", shippingFee);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                updateFreight(shippingFee);
            }
        }
    }

    private void updateFreight(String shippingFee) {
        HashMap<String, Object> maps = new HashMap<>();
        JsonObject object = new JsonObject();
        // Input 12 gives data {"freight":1,"shipping_fee":"12"}, with freight as a number here
        // rather than a string.
        object.addProperty("freight", 1);
        object.addProperty("shipping_fee", shippingFee);
        maps.put("data", object.toString());
        // goods_id is appended to the update URL as a query parameter, and the loading dialog
        // belongs to this activity.
        noHttpRequest.postFileOrStringRequest(HttpCommon.UPDATE_GOODS_INFO_SUCCESS, HttpDefaultUrl.updateGoodsInfoUrl() + "&goods_id=" + mGoods_id, maps,
                new LoadingDialogForHttp(FixedTempletActivity.this), resultTag, RequestMethod.POST);
    }

    NoHttpRequest.HttpResultWithTag resultTag = noHttpRequest.new HttpResultWithTag(this) {

        @Override
        public void responseSuccess(int requestTag, String result) {
            switch (requestTag) {
                case HttpCommon.UPDATE_GOODS_INFO_SUCCESS:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            // The server's message is shown only when error is "1"; any other value shows the
            // generic failure string.
            if ("1".equals(errorBean.getError())) {
                PopupUtils.showToast(FixedTempletActivity.this, errorBean.getMsg());
            } else {
                PopupUtils.showToast(FixedTempletActivity.this, getString(R.string.http_fail));
            }
        }
    };
}
