/*
 * Lets the user change an order's goods total and freight while the payable total updates as they
 * type. onCreate reads order_id and requests the order details, and the response fills the
 * original-price label and both edit fields. The fields' text watchers store each text in
 * goodsTotalPrice or freight and recompute payableTotalAmountTV through countTotal. The check
 * button posts the two stored texts and the shown total; on success the activity returns RESULT_OK
 * to its caller and finishes.
 */
package com.evlezo.app.order_manage.activity.son_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Optional;

import com.google.gson.Gson;
import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity;
import com.evlezo.app.home.vo.BaseBean;
import com.evlezo.app.net.HttpDefaultUrl;
import com.evlezo.app.net.NoHttpRequest;
import com.evlezo.app.order_manage.vo.OrderDetailVO;
import com.evlezo.app.utils.JsonUtils;
import com.evlezo.app.utils.PopupUtils;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.yolanda.nohttp.RequestMethod;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 修改价格页
 */
public class RevisePriceActivity extends BaseActivity {
    private TextView orderOriginalPriceTV;//订单原价
    
    private EditText goodsTotalPriceET;//商品总价
    /**
     * Latest raw text of goodsTotalPriceET, set by onTotalPrice; null until the field first
     * changes, and sent on save as typed, not as a parsed number.
     */
    private String goodsTotalPrice;
    
    private EditText freightET;//运费
    /**
     * Latest raw text of freightET, set by onFreight, with the same null-until-changed rule.
     */
    private String freight;

    private TextView payableTotalAmountTV;//应付总额

    private String order_id;

    /**
     * Declared before the result-tag fields below, which are created with noHttpRequest.new during
     * field initialization.
     */
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_revise_price);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        setToobarCenterText("修改价格");
        order_id = this.getIntent().getStringExtra("order_id");

        initControls();

        getOrderDetails();
    }

    private void initControls() {
        orderOriginalPriceTV = (TextView) findViewById(R.id.orderOriginalPriceTV);

        goodsTotalPriceET = (EditText) findViewById(R.id.goodsTotalPriceET);
        freightET = (EditText) findViewById(R.id.freightET);

        payableTotalAmountTV = (TextView) findViewById(R.id.payableTotalAmountTV);
    }

    /**
     * 获取订单详情
     */
    private void getOrderDetails() {
        HashMap<String,Object> maps = new HashMap<String, Object>();
        maps.put("order_id",order_id);
        // what = 12 is the only value queryDataResultTag acts on.
        noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.getOrderDetailsUrl(), maps, new LoadingDialogForHttp(this), queryDataResultTag, RequestMethod.GET);
    }

    /**
     * 给页面各控件赋值
     * @param orderDetailsVO
     */
    private void setValueOfControls(OrderDetailVO.OrderResultVO orderDetailsVO) {
        // The label's current layout text serves as the format pattern; for example, a pattern of
        // "¥%s" with an order_amount of 99.5 gives "¥99.5".
        String orderOriginalPrice = orderOriginalPriceTV.getText().toString();
        orderOriginalPrice = String.format(orderOriginalPrice, String.valueOf(orderDetailsVO.getOrder_amount()));
        orderOriginalPriceTV.setText(orderOriginalPrice);

        // Each setText fires the text watchers, which store the text and recompute the total. The
        // next line then overwrites that total with order_amount, so it must stay last. It is the
        // plain amount, because save sends this label's text as order_amount.
        goodsTotalPriceET.setText(String.valueOf(orderDetailsVO.getGoods_amount()));
        freightET.setText(String.valueOf(orderDetailsVO.getShipping_fee()));

        payableTotalAmountTV.setText(String.valueOf(orderDetailsVO.getOrder_amount()));
    }

    @OnTextChanged(R.id.goodsTotalPriceET)
    @Optional
    public void onTotalPrice(CharSequence text) {
        // Runs on user typing and on the setText calls in setValueOfControls.
        goodsTotalPrice = text.toString();
        //重新计算总额
        countTotal(goodsTotalPrice, freight);
    }

    @OnTextChanged(R.id.freightET)
    @Optional
    public void onFreight(CharSequence text) {
        // goodsTotalPrice may still be null here; countTotal treats null like empty text, as 0.
        freight = text.toString();
        //重新计算总额
        countTotal(goodsTotalPrice, freight);
    }

    /**
     * 重新计算总额
     */
    private void countTotal(String price, String freight) {
        // Empty text, and text that is not a number yet such as a lone ".", counts as 0. The sum is
        // exact decimal money: "10" and "5" show "15", "0.1" and "0.2" show "0.3", and "12.5" and ""
        // show "12.5".
        BigDecimal goodsTotalPrice = BigDecimal.ZERO;
        try {
            if(!TextUtils.isEmpty(price)) {
                goodsTotalPrice = new BigDecimal(price);
            }
        } catch (NumberFormatException e) {
            // still being typed
        }

        BigDecimal freightNum = BigDecimal.ZERO;
        try {
            if(!TextUtils.isEmpty(freight)) {
                freightNum = new BigDecimal(freight);
            }
        } catch (NumberFormatException e) {
            // still being typed
        }
        // BigDecimal keeps the larger scale, so "10.00" plus "5" shows "15.00".
        payableTotalAmountTV.setText(String.valueOf(goodsTotalPrice.add(freightNum)));
    }

    @OnClick(R.id.mCheckButton)
    @Optional
    public void onCheckButton() {
        save();
    }

    private void save() {
        HashMap<String,Object> postMap = new HashMap<String, Object>();
        // Values are the raw field texts, so the inner JSON holds strings, for example
        // {"goods_amount":"100","shipping_fee":"10","order_amount":"110"}.
        postMap.put("goods_amount", goodsTotalPrice);
        postMap.put("shipping_fee", freight);
        postMap.put("order_amount", payableTotalAmountTV.getText().toString());
        HashMap<String,Object> map = new HashMap<String, Object>();
        map.put("order_id", order_id);
        // The three amounts travel as one JSON string under "data", next to a plain order_id.
        map.put("data", new Gson().toJson(postMap));
        // what = 0 matches the only case updateResultTag handles.
        noHttpRequest.postFileOrStringRequest(0, HttpDefaultUrl.getUpdateOrderInfoUrl(), map, new LoadingDialogForHttp(this), updateResultTag, RequestMethod.POST);
    }

    // 查询订单详情返回数据
    NoHttpRequest.HttpResultWithTag queryDataResultTag = noHttpRequest.new HttpResultWithTag(this) {


        @Override
        public void responseSuccess(int what, String result) {
            switch (what) {
                case 12:
                    OrderDetailVO orderDetailVO = JsonUtils.getJsonObject(result, OrderDetailVO.class);
                    if (orderDetailVO != null) {
                        // Kept local; unlike the return-goods page, nothing stores the loaded
                        // order.
                        OrderDetailVO.OrderResultVO orderDetailsVO = orderDetailVO.getInfo();
                        if(orderDetailsVO != null) {
                            setValueOfControls(orderDetailsVO);
                        }
                    }
                    break;
            }
        }

        @Override
        public void responseFail(int what, BaseBean error) {
            PopupUtils.showToast(RevisePriceActivity.this, getString(R.string.http_fail));
        }
    };

    // 修改价格返回数据
    NoHttpRequest.HttpResultWithTag updateResultTag = noHttpRequest.new HttpResultWithTag(this) {

        @Override
        public void responseSuccess(int what, String result) {
            switch (what) {
                case 0:
                    PopupUtils.showToast(RevisePriceActivity.this, "已成功修改价格！");
                    // RESULT_OK with an empty intent is set before finish so the caller's
                    // onActivityResult sees success.
                    setResult(RESULT_OK, new Intent());
                    finish();
                    break;
            }
        }

        @Override
        public void responseFail(int what, BaseBean error) {
            PopupUtils.showToast(RevisePriceActivity.this, getString(R.string.http_fail));
        }
    };

    @Override
    public void onSearchText(String key) {

    }

    @Override
    public void rightBtnOnClick() {

    }
}
