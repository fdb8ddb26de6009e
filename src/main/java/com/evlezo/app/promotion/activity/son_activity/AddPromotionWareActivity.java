/*
 * Screen for adding one goods item to a promotion. The user picks the item in SelectGoodsActivity,
 * which returns its id, name and price through onActivityResult. The user then sets the start and
 * end times with a date picker and types a promotion price. onSaveButton reads these shared fields
 * and text views and checks them in a fixed order. It then posts the values as a single JSON
 * string to the insert URL built from the goods id, and the page closes when request tag 12
 * succeeds.
 */
package com.evlezo.app.promotion.activity.son_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.gson.Gson;
import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity;
import com.evlezo.app.home.vo.BaseBean;
import com.evlezo.app.net.HttpDefaultUrl;
import com.evlezo.app.net.NoHttpRequest;
import com.evlezo.app.utils.CommonUtil;
import com.evlezo.app.utils.PopupUtils;
import com.evlezo.app.ware_manage.vo.WareItemVO;
import com.evlezo.app.widget_view.date.CustomDatePicker;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.yolanda.nohttp.RequestMethod;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 *
 * 添加优惠活动页面
 */

public class AddPromotionWareActivity extends BaseActivity {

    /**
     * Shown only after a goods item has been picked in onActivityResult.
     */
    private RelativeLayout mWarePriceLayout;
    private TextView mGoodsNameTV;
    private TextView mGoodsPriceTV;
    private TextView mBeginTimeTV;
    private TextView mEndTimeTV;
    private EditText mActivityPriceTV;

    /**
     * These three fields are set only from the returned goods item; mGoods_id becomes part of the
     * save URL, and mGoods_name is the field onSaveButton checks to decide whether an item was
     * picked.
     */
    private String mGoods_id;
    private String mGoods_name;
    private String mGoods_price;
    /**
     * Must stay declared above resultTagCashSave: field initializers run in source order, and
     * creating that inner-class callback through a still-null noHttpRequest would throw
     * NullPointerException.
     */
    private NoHttpRequest noHttpRequest = new NoHttpRequest();

    /**
     * A new picker is built on every selectTime call, so this always holds the most recently
     * opened one.
     */
    private CustomDatePicker mTimePicker;
    /**
     * Captured once in onCreate and used as the time the picker first shows; its pattern must
     * match the picker's yyyy-MM-dd HH:mm format.
     */
    private String mCurTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs, so whatever BaseActivity does in
        // onCreate already sees these views.
        setContentView(R.layout.activity_addpromotion_ware);
        super.onCreate(savedInstanceState);
        // Binding attaches only the @OnClick handlers through
        // AddPromotionWareActivity_ViewBinding; the view fields are filled by the findViewById
        // calls below.
        ButterKnife.bind(this);
        setToobarCenterText("添加促销商品");
        setShowSearchLayout(false);
        setShowToobarRightBtn(false);

        mBeginTimeTV = (TextView)findViewById(R.id.mBeginTimeTV);
        mEndTimeTV = (TextView)findViewById(R.id.mEndTimeTV);
        mWarePriceLayout = (RelativeLayout) findViewById(R.id.mWarePriceLayout);
        mGoodsPriceTV = (TextView) findViewById(R.id.mWarePriceTV);
        mGoodsNameTV = (TextView) findViewById(R.id.mWareNameTV);
        mActivityPriceTV = (EditText) findViewById(R.id.mActivityPriceTV);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        mCurTime = sdf.format(new Date()); // 当前时间

    }

    @Optional
    @OnClick(R.id.mGoogdsNameLayout)
    public void onClickGoogdsNameLayout(){
        //点击商品名称,跳转到商品列表页面 XD
        Intent intent = new Intent(this,SelectGoodsActivity.class);
        intent.putExtra("page",1);
        // Request code 1 is the only case onActivityResult handles.
        startActivityForResult(intent,1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any non-null result Intent for request 1 is applied.
        switch (requestCode){
            case 1:
                if(data != null){
                    // The picked item arrives as a Serializable extra under the key "goodsVo".
                    WareItemVO vo = (WareItemVO) data.getSerializableExtra("goodsVo");
                    mWarePriceLayout.setVisibility(View.VISIBLE);
                    mGoods_id = vo.getGoods_id();
                    mGoods_price = vo.getMarket_price();
                    // An empty market price is shown as "￥0.00"; a price of "12.5" is shown as
                    // "￥12.5".
                    mGoodsPriceTV.setText("￥"+(!TextUtils.isEmpty(mGoods_price)?mGoods_price:"0.00"));
                    mGoods_name = vo.getGoods_name();
                    mGoodsNameTV.setText(mGoods_name);

                }
                break;
            default:
                break;
        }
    }

    /**
     * Required by BaseActivity; the right button and the search bar are both hidden in onCreate.
     */
    @Override
    public void rightBtnOnClick() {

    }

    @Override
    public void onSearchText(String searchText) {

    }

    // tag  0:开始时间 ，1：结束时间
    private void selectTime(String msg, final int tag) {
        //使用了系统时间的方式获取当前时间
        mTimePicker = new CustomDatePicker(this, msg, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // Tag 0 writes the begin-time view and any other tag writes the end-time view;
                // onSaveButton later reads these texts.
                if (tag == 0)
                    mBeginTimeTV.setText(time);
                else
                    mEndTimeTV.setText(time);
            }
        }, "2018-01-01 00:00", "2030-12-31 23:59"); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行

        mTimePicker.showSpecificTime(true); // 是否显示时间

        mTimePicker.setIsLoop(true); // 是否允许循环滚动

        // Opens the picker at the time captured in onCreate, limited to the fixed range passed to
        // the constructor.
        mTimePicker.show(mCurTime); // 显示时间选择器
    }

    @Optional
    @OnClick(R.id.mBeginTimeTV)
    public void onBeginTimeClick() {
        // The prompt text and tag 0 route the chosen time to the begin view.
        selectTime("选择开始时间", 0);
    }
    @Optional
    @OnClick(R.id.mEndTimeTV)
    public void onEndTimeClick() {
        selectTime("选择结束时间", 1);
    }

    @Optional
    @OnClick(R.id.mSaveButton)
    public void onSaveButton(){
        // All values are read and converted before any check runs, so the conversions also run on
        // empty text.
        String activityPrice = mActivityPriceTV.getText().toString();
        // These timestamps, not the displayed text, are what gets sent; a null or empty result is
        // treated below as a missing time.
        String endTime = CommonUtil.date2TimeStamp(mEndTimeTV.getText().toString(),"yyyy-MM-dd HH:mm");
        String startTime = CommonUtil.date2TimeStamp(mBeginTimeTV.getText().toString(),"yyyy-MM-dd HH:mm");
        // Parsed Date objects are used only for the ordering check.
        Date beginDate = CommonUtil.formatDate(mBeginTimeTV.getText().toString());
        Date endDate = CommonUtil.formatDate(mEndTimeTV.getText().toString());


        // Checks run in order (goods, both times, price, time ordering); the first one that fails
        // shows a toast and stops the save.
        if(CommonUtil.stringIsNullOrEmpty(mGoods_name)){
            PopupUtils.showToast(this,"请设置商品名称！");
            return;
        }
        if(CommonUtil.stringIsNullOrEmpty(endTime)||CommonUtil.stringIsNullOrEmpty(startTime)){
            PopupUtils.showToast(this,"请设置活动开始及结束时间");
            return;
        }
        if(CommonUtil.stringIsNullOrEmpty(activityPrice)){
            PopupUtils.showToast(this,"请设置活动价格");
            return;
        }
        // Saving goes ahead only when CommonUtil.isBefore reports the begin date earlier than the
        // end date.
        if(!CommonUtil.isBefore(beginDate,endDate)){
            PopupUtils.showToast(this,"优惠开始时间不能大于或等于优惠结束时间！");
            return;
        }

        // The fields are serialized by Gson into one string sent as the "data" parameter, e.g.
        // data={"promote_price":"9.9",...,"is_promote":1}; the key order of the HashMap is not
        // fixed.
        HashMap<String,Object> toJsonMaps = new HashMap<>();
        HashMap<String,Object> maps = new HashMap<>();

        toJsonMaps.put("promote_price", activityPrice);//参加促销价格
        toJsonMaps.put("promote_start_date", startTime);//促销开始时间
        toJsonMaps.put("promote_end_date", endTime);//促销结束时间
        toJsonMaps.put("is_promote", 1);//是否促销
        maps.put("data",new Gson().toJson(toJsonMaps));
        savePromotion(maps);
    }

    //保存促销商品的回调
    NoHttpRequest.HttpResultWithTag resultTagCashSave = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            // Only tag 12 is handled, which is the tag savePromotion sends.
            switch (requestTag) {
                case 12:
                   finish();//提交成功后，关闭当前页面
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            // Every failure shows the generic http_fail toast and leaves the page open with its
            // inputs intact.
            PopupUtils.showToast(AddPromotionWareActivity.this, getString(R.string.http_fail));
        }
    };

    private void savePromotion(HashMap<String, Object> maps) {
        // Posts to the insert URL for mGoods_id with tag 12 and a loading dialog; the result goes
        // to resultTagCashSave.
        noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.getInsertPromotionGoodsDataUrl(mGoods_id),
                maps, new LoadingDialogForHttp(this), resultTagCashSave, RequestMethod.POST);
    }
}
