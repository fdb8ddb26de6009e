/*
 * Edits a product's shop, market and promotional prices. The product id, name and three prices
 * arrive as intent extras and prefill the fields. On confirm the prices are posted as a JSON
 * string in the data form field to updateGoodsInfoUrl, the same URL the basic info page uses.
 * Success shows a toast, returns RESULT_OK and closes the page. Failure shows the server message
 * only when its error field is "1".
 */
package com.evlezo.app.ware_manage.activity.son_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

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

public class ChangePriceActivity extends BaseActivity {

    private TextView mGoodsNameTV;
    private EditText mPromotePriceET, mMarketPriceET, mShopPriceET;
    private String mGoodsId, mGoods_name, mMarketPrice, mShopPrice, mPromotePrice;

    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    NoHttpRequest.HttpResultWithTag httpCallback = noHttpRequest.new HttpResultWithTag(this) {

        @Override
        public void responseSuccess(int requestTag, String result) {
            switch (requestTag) {
                // Only the price update uses this callback, so any other tag is ignored.
                case HttpCommon.UPDATE_GOODS_INFO_SUCCESS://修改商品的价格
                    PopupUtils.showToast(ChangePriceActivity.this, getString(R.string.modify_success));
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            // Any error value other than "1", including null, shows the generic failure text. The
            // page stays open so the user can retry.
            if ("1".equals(errorBean.getError())) {
                PopupUtils.showToast(ChangePriceActivity.this, errorBean.getMsg());
            } else {
                PopupUtils.showToast(ChangePriceActivity.this, getString(R.string.http_fail));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_price);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setToobarCenterText("价格修改");
        initView();
        initData();
    }

    private void initView() {
        mGoodsNameTV = (TextView) findViewById(R.id.mGoodsNameTV);
        mPromotePriceET = (EditText) findViewById(R.id.promotePriceET);
        mMarketPriceET = (EditText) findViewById(R.id.marketPriceET);
        mShopPriceET = (EditText) findViewById(R.id.shopPriceET);
    }

    private void initData() {
        Intent intent = getIntent();
        mGoodsId = intent.getStringExtra("goods_id");
        mGoods_name = intent.getStringExtra("goods_name");
        mMarketPrice = intent.getStringExtra("market_price");
        mShopPrice = intent.getStringExtra("shop_price");
        mPromotePrice = intent.getStringExtra("promote_price");
        //展示具体数据
        mGoodsNameTV.setText(getString(R.string.goods_name, mGoods_name));
        mShopPriceET.setText(mShopPrice);
        mMarketPriceET.setText(mMarketPrice);
        mPromotePriceET.setText(mPromotePrice);

    }

    @OnClick(R.id.mCheckButton)
    @Optional
    public void onCheck() {
        String promotePrice = mPromotePriceET.getText().toString().trim();
        String marketPrice = mMarketPriceET.getText().toString().trim();
        String shopPrice = mShopPriceET.getText().toString().trim();
        // Only shop price is required. An empty market or promotional price is sent as "".
        if (TextUtils.isEmpty(shopPrice)) {
            PopupUtils.showToast(this, "请设置本店价格");
            return;
        }
        modifyGoodsPrice(shopPrice, marketPrice, promotePrice);
    }

    private void modifyGoodsPrice(String shop_price, String market_price, String promote_price) {
        HashMap<String, Object> maps = new HashMap<>();
        JsonObject object=new JsonObject();
        // Every price goes as a JSON string, for example
        // {"shop_price":"9.90","market_price":"12.00","promote_price":""}.
        object.addProperty("shop_price",shop_price);
        object.addProperty("market_price",market_price);
        object.addProperty("promote_price",promote_price);
        maps.put("data",object.toString());
        // The id is appended after an & to the update URL. The tag routes the reply to the success
        // case above.
        noHttpRequest.postFileOrStringRequest(HttpCommon.UPDATE_GOODS_INFO_SUCCESS, HttpDefaultUrl.updateGoodsInfoUrl() + "&goods_id=" + mGoodsId, maps, new LoadingDialogForHttp(this), httpCallback, RequestMethod.POST);
    }

    @Override
    public void onSearchText(String text) {

    }

    @Override
    public void rightBtnOnClick() {

    }
}
