/*
 * Builds a cash-relief promotion from a form and posts it to the server. The user enters a name,
 * upper and lower spend bounds and a reduction amount, then picks a start and end time in a date
 * dialog. Member ranks and the goods scope come back from child screens through onActivityResult,
 * which writes both display text and hidden id values into text views. onSaveButton later reads
 * those views, checks them in a fixed order, packs them into a JSON string and sends it as request
 * tag 12. Success closes the screen and failure shows a toast.
 */
package com.evlezo.app.promotion.activity.son_activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.evlezo.app.promotion.activity.PreferentialScopeActivity;
import com.evlezo.app.promotion.vo.RankResultVO;
import com.evlezo.app.utils.CommonUtil;
import com.evlezo.app.utils.PopupUtils;
import com.evlezo.app.ware_manage.vo.WareItemVO;
import com.evlezo.app.widget_view.date.CustomDatePicker;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.yolanda.nohttp.RequestMethod;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * @function: 现金减免
 */

public class AddCashReliefActivity extends BaseActivity {

    private TextView mBeginTimeTV;
    private TextView mEndTimeTV;
    /**
     * Current time as "yyyy-MM-dd HH:mm", set once in initControls; the date picker opens at this
     * value each time it is shown.
     */
    private String mCurTime;
    private CustomDatePicker mTimePicker;
    private TextView mMenbershipLevelTV;  //适用会员
    private TextView mPreferentialScopeTV; //优惠范围
    /**
     * Hidden holder for the selected rank ids joined by commas, read by onSaveButton as user_rank.
     */
    private TextView mMenbershipLevelIdTV;  //会员ID
    /**
     * Hidden holder for the scope code sent as act_range: "1" for all goods, "3" for chosen goods;
     * onSaveButton treats empty as "1".
     */
    private TextView mShipingIDTV;
    private RelativeLayout mSelectedGoodsLayout;
    private TextView mSelectedNumTV;
    private EditText mCashNameTV, mCashReliefUpTV, mCashReliefDownTV, mCashReliefPriceReductionTV;
    /**
     * Chosen goods ids, each followed by a comma, for example "5,9,"; stays null until goods are
     * picked in onActivityResult.
     */
    private StringBuffer act_range_ext;
    /**
     * Declared before resultTagCashSave so it already exists when that field's initializer calls
     * noHttpRequest.new.
     */
    private NoHttpRequest noHttpRequest = new NoHttpRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_cash_relief);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setToobarCenterText("添加现金减免");
        initControls();
    }


    @Override
    public void rightBtnOnClick() {

    }

    @Override
    public void onSearchText(String searchText) {

    }


    private void initControls() {
        setShowToobarRightBtn(false);
        mBeginTimeTV = (TextView) findViewById(R.id.mBeginTimeTV);
        mEndTimeTV = (TextView) findViewById(R.id.mEndTimeTV);
        // The pattern matches the one onSaveButton passes to date2TimeStamp, so picker text and
        // parsing agree.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        mCurTime = sdf.format(new Date());

        mCashNameTV = (EditText) findViewById(R.id.mCashNameTV);
        mCashReliefUpTV = (EditText) findViewById(R.id.mCashReliefUpTV);
        mCashReliefDownTV = (EditText) findViewById(R.id.mCashReliefDownTV);
        mCashReliefPriceReductionTV = (EditText) findViewById(R.id.mCashReliefPriceReductionTV);
        mMenbershipLevelTV = (TextView) findViewById(R.id.mMenbershipLevelTV);
        mPreferentialScopeTV = (TextView) findViewById(R.id.mPreferentialScopeTV);
        mMenbershipLevelIdTV = (TextView) findViewById(R.id.mMenbershipLevelIdTV);
        mShipingIDTV = (TextView) findViewById(R.id.mShipingIDTV);

        mSelectedGoodsLayout = (RelativeLayout) findViewById(R.id.mSelectedGoodsLayout);
        mSelectedNumTV = (TextView) findViewById(R.id.mSelectedNumTV);
    }


    /**
     * 选择时间
     */
    private void selectTime(String msg, final int tag) {
        // Both time fields share this one picker; tag 0 writes to the begin field and any other
        // tag to the end field, and choices are limited to 2018-01-01 00:00 through 2030-12-31
        // 23:59.
        mTimePicker = new CustomDatePicker(this, msg, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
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

    @OnClick(R.id.mWareNameTV)
    @Optional
    public void onSelectWareName() {
    }

    @OnClick(R.id.mBeginTimeTV)
    @Optional
    public void onBeginTimeClick() {
        selectTime("选择开始时间", 0);
    }

    @OnClick(R.id.mEndTimeTV)
    @Optional
    public void onEndTimeClick() {
        selectTime("选择结束时间", 1);
    }

    /**
     * 保存
     */
    @OnClick(R.id.mSaveButton)
    @Optional
    public void onSaveButton() {
        // Checks run in this order and the first failure shows a toast and stops: name, the three
        // amount fields, both times, rank, number format, bound order, then time order.
        String cashName = mCashNameTV.getText().toString();
        String cashReliefUp = mCashReliefUpTV.getText().toString();
        String cashReliefDown = mCashReliefDownTV.getText().toString();
        String cashReliefPriceReduction = mCashReliefPriceReductionTV.getText().toString();
        String shipingId = mShipingIDTV.getText().toString();
        // The timestamps are computed before any checks, so an empty or unparseable time shows up
        // as an empty string in the time check below.
        String endTime = CommonUtil.date2TimeStamp(mEndTimeTV.getText().toString(), "yyyy-MM-dd HH:mm");
        String startTime = CommonUtil.date2TimeStamp(mBeginTimeTV.getText().toString(), "yyyy-MM-dd HH:mm");
        String rankId = mMenbershipLevelIdTV.getText().toString();
        if (CommonUtil.stringIsNullOrEmpty(cashName)) {
            PopupUtils.showToast(this, "请设置活动名称");
            return;
        }

        if (CommonUtil.stringIsNullOrEmpty(cashReliefUp) || CommonUtil.stringIsNullOrEmpty(cashReliefDown) || CommonUtil.stringIsNullOrEmpty(cashReliefPriceReduction)) {
            PopupUtils.showToast(this, "有未填选项，请填写完整");
            return;
        }

        if (CommonUtil.stringIsNullOrEmpty(endTime) || CommonUtil.stringIsNullOrEmpty(startTime)) {
            PopupUtils.showToast(this, "请设置活动开始及结束时间");
            return;
        }

        if (CommonUtil.stringIsNullOrEmpty(rankId)) {
            PopupUtils.showToast(this, "请设置会员级别");
            return;
        }
        // Only the two bounds are format-checked: "12", "12." and ".5" pass, while "-3" or "1.2.3"
        // fail and so never reach Double.valueOf below.
        if (!cashReliefUp.matches("\\d+\\.?\\d*|\\.\\d+") || !cashReliefDown.matches("\\d+\\.?\\d*|\\.\\d+")) {
            PopupUtils.showToast(this, "请输入正确的金额");
            return;
        }
        // Upper 100 with lower 50 passes; upper 50 with lower 100 is rejected, and equal bounds
        // are allowed.
        if (Double.valueOf(cashReliefUp) < Double.valueOf(cashReliefDown)) {
            PopupUtils.showToast(this, "消费金额下限不能大于上限");
            return;
        }

        Date beginDate = CommonUtil.formatDate(mBeginTimeTV.getText().toString());
        Date endDate = CommonUtil.formatDate(mEndTimeTV.getText().toString());
        // Empty scope falls back to "1", so no goods list is attached below.
        if (CommonUtil.stringIsNullOrEmpty(shipingId)) {
            shipingId = "1";            //防止为空
        }

        // The save stops unless isBefore reports the begin date as earlier than the end date.
        if (!CommonUtil.isBefore(beginDate, endDate)) {
            PopupUtils.showToast(this, "优惠开始时间不能大于或等于优惠结束时间！");
            return;
        }
        // toJsonMaps becomes the JSON body, and maps carries it as the single form field "data".
        HashMap<String,Object> toJsonMaps = new HashMap<>();
        HashMap<String,Object> maps = new HashMap<>();

        toJsonMaps.put("act_name",cashName);
        toJsonMaps.put("start_time",startTime);
        toJsonMaps.put("end_time",endTime);
        toJsonMaps.put("min_amount",cashReliefDown);
        toJsonMaps.put("max_amount",cashReliefUp);
        toJsonMaps.put("act_type_ext",cashReliefPriceReduction);
        toJsonMaps.put("act_type","1");
        toJsonMaps.put("act_range",shipingId);
        // The goods id list is sent only for a scope other than "1"; it keeps its trailing comma.
        if (!shipingId.equals("1")){
            toJsonMaps.put("act_range_ext",act_range_ext);
        }
        toJsonMaps.put("user_rank",rankId);
        toJsonMaps.put("user_id",CommonUtil.getSellerId());

        maps.put("data", new Gson().toJson(toJsonMaps));
        saveCashReliefById(maps);
    }


    private void saveCashReliefById(HashMap<String, Object> maps) {
        // Tag 12 links this request to the case 12 branch in resultTagCashSave, and the loading
        // dialog is shown while the request is in flight.
        noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.saveCashRelief(), maps, new LoadingDialogForHttp(this), resultTagCashSave, RequestMethod.POST);
    }

    /**
     * 跳转到优惠范围页面
     */
    @OnClick(R.id.mPreferentialLayout)
    @Optional
    public void mPSNextIV() {
        Intent intent = new Intent(this, PreferentialScopeActivity.class);
        // Request code 3 is shared with mSelectedNumTV; onActivityResult branches on the child's
        // result code, not on these request codes.
        intent.putExtra("page", 3);
        startActivityForResult(intent, 3);
    }

    /**
     * 跳转到会员等级
     */
    @OnClick(R.id.mPreferentialRankLayout)
    @Optional
    public void mPreferentialRankLayout() {
        Intent intent = new Intent(this, SelectRankActivity.class);
        intent.putExtra("page", 2);
        startActivityForResult(intent, 2);
    }


    /**
     * 查看已选商品
     */
    @OnClick(R.id.mSelectedNumTV)
    @Optional
    public void mSelectedNumTV() {
        Intent intent = new Intent(this, CheckSelectGoodsActivity.class);
        intent.putExtra("page", 3);
        // Passes the current id string, trailing comma included, so the child screen can show what
        // is already chosen.
        intent.putExtra("goods_id", act_range_ext.toString());
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code set by the child picks the branch: 2 means ranks chosen, 3 means goods
        // chosen, 4 means all goods. Any other code, such as a cancel, changes nothing.
        switch (resultCode) {
            case 2:
                ArrayList<RankResultVO> mSelectRankListVOs = (ArrayList) data.getSerializableExtra("rankListVOs");
                if (!CommonUtil.isEmpty(mSelectRankListVOs)) {
                    StringBuffer sb = new StringBuffer();
                    StringBuffer sbId = new StringBuffer();
                    for (RankResultVO rankVo : mSelectRankListVOs) {
                        sb.append(rankVo.getRank_name() + ",");
                        sbId.append(rankVo.getRank_id() + ",");
                    }
                    // Dropping the last character removes the trailing comma, so names "A" and "B"
                    // become "A,B"; the id list is trimmed the same way.
                    mMenbershipLevelTV.setText(sb.toString().substring(0, sb.toString().length() - 1));
                    mMenbershipLevelIdTV.setText(sbId.toString().substring(0, sbId.toString().length() - 1));
                }
                break;

            case 3:
                if (data == null) return;
                ArrayList<WareItemVO> mSelectGoodsListVOs =
                        (ArrayList) data.getSerializableExtra("goodsListVOs");
                if (!CommonUtil.isEmpty(mSelectGoodsListVOs)) {
                    mSelectedGoodsLayout.setVisibility(View.VISIBLE);
                    mPreferentialScopeTV.setText(getString(R.string.reset_select));
                    mSelectedNumTV.setText(getString(R.string.select_number, mSelectGoodsListVOs.size()));
                    // Marks the scope as chosen goods; onSaveButton then sends act_range_ext.
                    mShipingIDTV.setText("3");
                    // A new buffer on each selection replaces the earlier list instead of adding
                    // to it.
                    act_range_ext = new StringBuffer();
                    for (WareItemVO w : mSelectGoodsListVOs) {
                        act_range_ext.append(w.getGoods_id() + ",");
                    }
                }
                break;

            case 4:                //所有商品
                mPreferentialScopeTV.setText(getString(R.string.all_goods));
                // Going back to scope "1" makes onSaveButton skip act_range_ext, even if an older
                // goods list is still stored.
                mShipingIDTV.setText("1");
                mSelectedGoodsLayout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }


    NoHttpRequest.HttpResultWithTag resultTagCashSave = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            switch (requestTag) {
                // Only the save request uses tag 12, so a successful save closes the screen; other
                // tags are ignored.
                case 12:
                    finish();
                    break;

                default:
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            // Any failure gets the same generic toast, and the screen stays open so the user can
            // try again.
            PopupUtils.showToast(AddCashReliefActivity.this, getString(R.string.http_fail));
        }
    };
}
