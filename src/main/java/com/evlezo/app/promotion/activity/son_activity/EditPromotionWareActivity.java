/*
 * Edits the promotion of one goods item whose id arrives as the "goods_id" intent extra. onCreate
 * looks up the views and requests the goods detail, and resultTagGoodsDetail fills in the name,
 * shop price, promotion price and start/end times. The two time fields are changed through a
 * date-time picker. The save button checks the fields, then posts one JSON "data" field to a URL
 * built from goods_id. Delete posts the same shape with every field 0. Save and delete both report
 * to resultTagCashSave, which closes the screen with RESULT_OK on success.
 */
package com.evlezo.app.promotion.activity.son_activity;

import android.os.Bundle;
import android.view.View;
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
import com.evlezo.app.utils.JsonUtils;
import com.evlezo.app.utils.PopupUtils;
import com.evlezo.app.ware_manage.vo.GoodsDetailResultVO;
import com.evlezo.app.widget_view.date.CustomDatePicker;
import com.evlezo.app.widget_view.dialog.CustomDialog;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.yolanda.nohttp.RequestMethod;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 1. 编辑优惠商品
 */

public class EditPromotionWareActivity extends BaseActivity {

    private TextView mBeginTimeTV, mEndTimeTV, mWareNameTV, mWarePriceTV, mActivityPriceTV;
    /**
     * mCurTime is the picker's starting time, fixed once in initControls. goods_id comes from the
     * intent and keys both the detail request and the save/delete URL.
     */
    private String mCurTime, promotionPrice, wareName, activityPrice, beginTime, endTime, goods_id;

    /**
     * One request helper, shared by both callbacks and by every request this screen sends.
     */
    private NoHttpRequest noHttpRequest = null;
    NoHttpRequest.HttpResultWithTag resultTagGoodsDetail = null;
    NoHttpRequest.HttpResultWithTag resultTagCashSave = null;

    /**
     * Both callbacks are built here so they exist before onCreate sends the first request.
     * resultTagGoodsDetail handles the goods-detail load; resultTagCashSave handles both save and
     * delete.
     */
    public EditPromotionWareActivity() {
        noHttpRequest = new NoHttpRequest();

        resultTagGoodsDetail = noHttpRequest.new HttpResultWithTag(this) {
            @Override
            public void responseSuccess(int requestTag, String result) {
                // 12 is the only tag sent with this callback, so every detail response goes
                // through this case.
                switch (requestTag) {
                    case 12:
                        GoodsDetailResultVO vo = JsonUtils.getJsonObject(result, GoodsDetailResultVO.class);
                        // A body that does not parse, or that has no info, leaves the views
                        // unchanged and shows no message.
                        if (null != vo) {
                            GoodsDetailResultVO.GoodsDetail infoVo = vo.getInfo();
                            if (null != infoVo) {
                                setValueOfControls(infoVo);
                            }
                        }
                        break;
                }
            }

            @Override
            public void responseFail(int requestTag, BaseBean errorBean) {
                // An error value of "1" shows the server's own message; any other failure shows
                // the generic http_fail text.
                if ("1".equals(errorBean.getError())) {
                    PopupUtils.showToast(EditPromotionWareActivity.this, errorBean.getMsg());
                } else {
                    PopupUtils.showToast(EditPromotionWareActivity.this, getString(R.string.http_fail));
                }
            }
        };

        resultTagCashSave = noHttpRequest.new HttpResultWithTag(this) {
            @Override
            public void responseSuccess(int requestTag, String result) {
                // The response body is not read. Any success counts, and the caller gets RESULT_OK
                // with no data.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void responseFail(int requestTag, BaseBean errorBean) {
                // Unlike the detail callback, failures here always show the generic text, never
                // the server's message.
                PopupUtils.showToast(EditPromotionWareActivity.this, getString(R.string.http_fail));
            }
        };
    }

    /**
     * Left empty; onCreate turns off the toolbar's right button and the search layout.
     */
    @Override
    public void rightBtnOnClick() {

    }

    @Override
    public void onSearchText(String searchText) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so the base class already has it.
        // ButterKnife binds right after, attaching the click handlers to views that exist.
        setContentView(R.layout.activity_edit_promotion_ware);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        setToobarCenterText("编辑促销商品");
        setShowSearchLayout(false);
        setShowToobarRightBtn(false);

        initControls();

        // Read after initControls, so the detail response fills views that are already looked up.
        goods_id = getIntent().getStringExtra("goods_id");

        findPromotionById(goods_id);

    }

    /**
     * Tag 0 writes the chosen time into the start field and any other tag into the end field. The
     * picker opens at mCurTime, the time when initControls ran, not at the field's current text.
     * Choices are limited to the two bounds passed below.
     */
    private void selectTime(String msg, int tag) {

        CustomDatePicker mTimePicker = new CustomDatePicker(this, msg, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                if (tag == 0) {
                    mBeginTimeTV.setText(time);
                } else {
                    mEndTimeTV.setText(time);
                }
            }
        }, "2018-01-01 00:00", "2030-12-31 23:59");

        mTimePicker.showSpecificTime(true); // 显示时和分
        mTimePicker.setIsLoop(true); // 允许循环滚动
        mTimePicker.show(mCurTime);
    }


    private void initControls() {
        mBeginTimeTV = findViewById(R.id.mBeginTimeTV);
        mEndTimeTV = findViewById(R.id.mEndTimeTV);
        // 获取当前的日期时间，作为上次选中的日期时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // Uses the same pattern as the picker bounds and as the texts that onSaveButton parses.
        mCurTime = sdf.format(new Date());

        mWareNameTV = findViewById(R.id.mWareNameTV);
        mWarePriceTV = findViewById(R.id.mWarePriceTV);
        mActivityPriceTV = findViewById(R.id.mActivityPriceTV);


    }

    /**
     * Server timestamps are shown as "yyyy-MM-dd HH:mm", the same pattern onSaveButton parses
     * back, so seconds from the server are not carried into a save. Prices are shown as the
     * strings the server sent.
     */
    private void setValueOfControls(GoodsDetailResultVO.GoodsDetail vo) {
        mWareNameTV.setText(vo.getGoods_name());
        mWarePriceTV.setText(vo.getShop_price());

        mBeginTimeTV.setText(CommonUtil.timeStamp2Date(vo.getPromote_start_date(), "yyyy-MM-dd HH:mm"));
        mEndTimeTV.setText(CommonUtil.timeStamp2Date(vo.getPromote_end_date(), "yyyy-MM-dd HH:mm"));

        mActivityPriceTV.setText(vo.getPromote_price());
    }

    private void findPromotionById(String goods_id) {

        HashMap<String, Object> maps = new HashMap<>();
        maps.put("goods_id", goods_id);
        // Sent as GET with goods_id as the only parameter, under tag 12, and answered by
        // resultTagGoodsDetail.
        noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.getGoodsInfoUrl(), maps,
                new LoadingDialogForHttp(this), resultTagGoodsDetail, RequestMethod.GET);
    }

    @Optional
    @OnClick(R.id.mBeginTimeTV)
    public void onBeginTimeClick() {
        selectTime("选择开始时间", 0);
    }

    @Optional
    @OnClick(R.id.mEndTimeTV)
    public void onEndTimeClick() {
        selectTime("选择结束时间", 1);
    }

    @Optional
    @OnClick(R.id.mSaveButton)
    public void onSaveButton() {
        // Each time text is converted twice: to a timestamp string for the payload and to a Date
        // for the order check.
        String endTime = CommonUtil.date2TimeStamp(mEndTimeTV.getText().toString(), "yyyy-MM-dd HH:mm");
        String startTime = CommonUtil.date2TimeStamp(mBeginTimeTV.getText().toString(), "yyyy-MM-dd HH:mm");
        Date beginDate = CommonUtil.formatDate(mBeginTimeTV.getText().toString());
        Date endDate = CommonUtil.formatDate(mEndTimeTV.getText().toString());

        String activityPrice = mActivityPriceTV.getText().toString();

        // The checks run in this order and stop at the first failure: both times set, then a price
        // set, then start before end as judged by CommonUtil.isBefore.
        if (CommonUtil.stringIsNullOrEmpty(endTime) || CommonUtil.stringIsNullOrEmpty(startTime)) {
            PopupUtils.showToast(EditPromotionWareActivity.this, "请设置活动开始及结束时间");
            return;
        }

        if (CommonUtil.stringIsNullOrEmpty(activityPrice)) {
            PopupUtils.showToast(EditPromotionWareActivity.this, "请设置活动价格");
            return;
        }

        if (!CommonUtil.isBefore(beginDate, endDate)) {
            PopupUtils.showToast(EditPromotionWareActivity.this, "优惠开始时间不能大于或等于优惠结束时间！");
            return;
        }

        // The four promotion fields are serialized into one JSON string and sent as the single
        // "data" parameter. is_promote is 1 here and 0 in the delete payload.
        HashMap<String, Object> toJsonMaps = new HashMap<>();
        HashMap<String, Object> maps = new HashMap<>();

        toJsonMaps.put("promote_price", activityPrice);
        toJsonMaps.put("promote_start_date", startTime);
        toJsonMaps.put("promote_end_date", endTime);
        toJsonMaps.put("is_promote", 1);

        maps.put("data", new Gson().toJson(toJsonMaps));

        // The screen closes with RESULT_OK once resultTagCashSave gets the server's success.
        savePromotion(maps);

    }

    /**
     * Uses the same URL, tag and callback as savePromotion; only the payload built in mDelButton
     * differs.
     */
    private void deletePromotion(HashMap<String, Object> maps) {
        noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.getInsertPromotionGoodsDataUrl(goods_id),
                maps, new LoadingDialogForHttp(this), resultTagCashSave, RequestMethod.POST);
    }

    private void savePromotion(HashMap<String, Object> maps) {
        noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.getInsertPromotionGoodsDataUrl(goods_id),
                maps, new LoadingDialogForHttp(this), resultTagCashSave, RequestMethod.POST);
    }

    @Optional
    @OnClick(R.id.mDelButton)
    public void mDelButton() {

        // The listener acts only when the clicked view's tag is "ok"; any other button sends
        // nothing.
        CustomDialog.showLogoutDialog(EditPromotionWareActivity.this, getString(R.string.del_msg_txt),
                true, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("ok".equals(view.getTag())) {
                            HashMap<String, Object> toJsonMaps = new HashMap<>();
                            HashMap<String, Object> maps = new HashMap<>();

                            // Delete reuses the save payload, with the price, both dates and
                            // is_promote all set to 0.
                            toJsonMaps.put("promote_price", 0);
                            toJsonMaps.put("promote_start_date", 0);
                            toJsonMaps.put("promote_end_date", 0);
                            toJsonMaps.put("is_promote", 0);

                            maps.put("data", new Gson().toJson(toJsonMaps));

                            deletePromotion(maps);

                        }
                    }
                });
    }
}
