/*
 * Collects a time-limited discount (name, spending bounds, discount value, start and end time,
 * member levels and product scope), validates it and posts it to the server as one JSON string.
 * The rank and scope screens report back through onActivityResult, which is keyed by result code.
 * That method fills the hidden id TextViews and the act_range_ext buffer that onSaveButton later
 * reads. The scope code in mShipingIDTV and the goods-id buffer must change together, because the
 * buffer is only sent when the scope is not "1". Saving uses request tag 12; its handler closes
 * the screen on success and shows a toast on failure.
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
import com.evlezo.app.widget_view.dialog.CustomDialog;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.yolanda.nohttp.RequestMethod;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 添加限时折扣
 */

public class AddDiscountActivity extends BaseActivity {
    private TextView mBeginTimeTV;
    private TextView mEndTimeTV;
    private EditText mDiscountNameTV;
    private EditText mDiscountPriceUpTV;
    private EditText mDiscountPriceDownTV;
    private TextView mMenbershipLevelTV;
    private TextView mPreferentialScopeTV;
    private EditText mDiscountPriceReductionTV;
    private RelativeLayout mSelectedGoodsLayout;
    private TextView mSelectedNumTV;
    /**
     * Hidden scope code read at save time: "1" means all goods (set by result code 4, or used when
     * empty), "3" means the goods listed in act_range_ext.
     */
    private TextView mShipingIDTV;
    /**
     * Hidden comma-joined rank ids, for example "2,5", sent as user_rank.
     */
    private TextView mMenbershipLevelIdTV;
    private RelativeLayout mWarePriceLayout;

    /**
     * Current time in the "yyyy-MM-dd HH:mm" pattern; every time picker opens at this value.
     */
    private String mCurTime;
    private CustomDatePicker mTimePicker;
    /**
     * Selected goods ids, each followed by a comma (for example "11,12,"); the trailing comma is
     * stripped when saving.
     */
    private StringBuffer act_range_ext;
    private NoHttpRequest noHttpRequest = new NoHttpRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_discount);
        super.onCreate(savedInstanceState);
        // Binding runs AddDiscountActivity_ViewBinding, which attaches the @OnClick methods below
        // to their views.
        ButterKnife.bind(this);
        setToobarCenterText("添加限时折扣");
        initControls();
    }

    private void initControls() {
        setShowToobarRightBtn(false);
        mBeginTimeTV = (TextView) findViewById(R.id.mBeginTimeTV);
        mEndTimeTV = (TextView) findViewById(R.id.mEndTimeTV);
        //获取当前时间并赋值
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);//格式化时间
        // Captured once here, so later pickers open at the time this screen was created, not at
        // the time they are shown.
        mCurTime = sdf.format(new Date());//得到当前时间
        mDiscountNameTV = (EditText) findViewById(R.id.mDiscountNameTV);
        mDiscountPriceUpTV = (EditText) findViewById(R.id.mDiscountPriceUpTV);
        mDiscountPriceDownTV = (EditText) findViewById(R.id.mDiscountPriceDownTV);
        mDiscountPriceReductionTV = (EditText) findViewById(R.id.mDiscountPriceReductionTV);
        mMenbershipLevelTV = (TextView) findViewById(R.id.mMenbershipLevelTV);
        mPreferentialScopeTV = (TextView) findViewById(R.id.mPreferentialScopeTV);
        mSelectedGoodsLayout = (RelativeLayout) findViewById(R.id.mSelectedGoodsLayout);
        mSelectedNumTV = (TextView) findViewById(R.id.mSelectedNumTV);
        mShipingIDTV = (TextView) findViewById(R.id.mShipingIDTV);
        mMenbershipLevelIdTV = (TextView) findViewById(R.id.mMenbershipLevelIdTV);
    }

    @Optional
    @OnClick(R.id.mSaveButton)
    public void onSaveButton() {
        // The checks below run in order, and the first failure shows its toast and stops the save.
        String cashName = mDiscountNameTV.getText().toString();
        String cashReliefUp = mDiscountPriceUpTV.getText().toString();//上限
        String cashReliefDown = mDiscountPriceDownTV.getText().toString();//下限
        String cashReliefPriceReduction = mDiscountPriceReductionTV.getText().toString();//优惠金额
        // Both times are turned into timestamp strings with the picker's pattern; an empty result
        // is rejected by the time check below.
        String endTime = CommonUtil.date2TimeStamp(mEndTimeTV.getText().toString(), "yyyy-MM-dd HH:mm");
        String startTime = CommonUtil.date2TimeStamp(mBeginTimeTV.getText().toString(), "yyyy-MM-dd HH:mm");
        Date beginDate = CommonUtil.formatDate(mBeginTimeTV.getText().toString());
        Date endDate = CommonUtil.formatDate(mEndTimeTV.getText().toString());
        String rankId = mMenbershipLevelIdTV.getText().toString();
        if (CommonUtil.stringIsNullOrEmpty(cashName)) {
            PopupUtils.showToast(this, "请设置活动名称");
        } else if (
                CommonUtil.stringIsNullOrEmpty(cashReliefUp) ||
                        CommonUtil.stringIsNullOrEmpty(cashReliefDown) ||
                        CommonUtil.stringIsNullOrEmpty(cashReliefPriceReduction)) {
            PopupUtils.showToast(this, "有未填选项，请填写完整");
        } else if (CommonUtil.stringIsNullOrEmpty(endTime) ||
                CommonUtil.stringIsNullOrEmpty(startTime)) {
            PopupUtils.showToast(this, "请设置活动开始及结束时间");
        } else if (CommonUtil.stringIsNullOrEmpty(rankId)) {
            PopupUtils.showToast(this, "请设置会员级别");
        } else if (!cashReliefUp.matches("\\d+\\.?\\d*|\\.\\d+") || !cashReliefDown.matches("\\d+\\.?\\d*|\\.\\d+")) {
            PopupUtils.showToast(this, "请输入正确的金额");
        } else if (Double.valueOf(cashReliefUp) < Double.valueOf(cashReliefDown)) {
            PopupUtils.showToast(this, "消费金额下限不能大于上限");
        } else {
            String shipingId = mShipingIDTV.getText().toString();
            // With no scope chosen, the activity applies to all goods, and act_range_ext is then
            // left out of the request.
            if (CommonUtil.stringIsNullOrEmpty(shipingId)) shipingId = "1";
            // This check runs only after all the field checks have passed, and it returns early so
            // that nothing is sent.
            if (!CommonUtil.isBefore(beginDate, endDate)) {
                PopupUtils.showToast(this, "优惠开始时间不能大于或等于优惠结束时间！");
                return;
            }
            HashMap<String, Object> toJsonMaps = new HashMap<>();
            HashMap<String, Object> maps = new HashMap<>();
            toJsonMaps.put("act_name", cashName);//折扣名称
            toJsonMaps.put("start_time", startTime);//开始时间
            toJsonMaps.put("end_time", endTime);//结束时间
            toJsonMaps.put("min_amount", cashReliefDown);//最小消费金额
            toJsonMaps.put("max_amount", cashReliefUp);//最大消费金额
            toJsonMaps.put("act_type_ext", cashReliefPriceReduction);//优惠的折扣
            toJsonMaps.put("act_type", "2");//活动的类型,2代表限时折扣
            toJsonMaps.put("act_range", shipingId);//适用范围
            toJsonMaps.put("user_rank", rankId);//会员级别的id号
            toJsonMaps.put("user_id", CommonUtil.getSellerId());//用户的id
            if (!shipingId.equals("1")) {
                // Drops the trailing comma: "11,12," becomes "11,12". Scope "3" is set together
                // with this buffer in onActivityResult.
                toJsonMaps.put("act_range_ext", act_range_ext.substring(0, act_range_ext.length() - 1));//商品id
            }
            // The whole form travels as a single JSON string under the key "data".
            maps.put("data", new Gson().toJson(toJsonMaps));
            saveDisCountById(maps);
        }
    }

    /**
     * 保存限时折扣
     */
    @SuppressWarnings("unchecked")
    private void saveDisCountById(HashMap<String, Object> maps) {
        // Tag 12 must match the case in resultTagCashSave.responseSuccess, or a successful save
        // would not close the screen.
        this.noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.saveCashRelief(), maps,
                new LoadingDialogForHttp(this), resultTagCashSave,
                RequestMethod.POST);
    }

    /**
     * Field initializers run in declaration order, so noHttpRequest (declared above) already
     * exists here; moving this field above it would fail with a null reference.
     */
    NoHttpRequest.HttpResultWithTag resultTagCashSave = this.noHttpRequest.new HttpResultWithTag(this) {

        @Override
        public void responseSuccess(int requestTag, String result) {
            // Only tag 12 is handled. Success closes the screen without setting a result.
            switch (requestTag) {
                case 12:
                    AddDiscountActivity.this.finish();
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            // Any failed request, whatever its tag, gets the same generic failure toast.
            PopupUtils.showToast(AddDiscountActivity.this, AddDiscountActivity.this.getString(R.string.http_fail));
        }
    };

    /**
     * A new picker is built on every call; tag 0 writes the chosen time to the start field, and
     * any other tag writes it to the end field.
     */
    private void selectTime(String msg, final int tag) {
        // The choices are limited to the fixed earliest and latest times given as the last two
        // arguments, in the same pattern as mCurTime.
        mTimePicker = new CustomDatePicker(this, msg, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {// 回调接口，获得选中的时间
                if (tag == 0) {
                    mBeginTimeTV.setText(time);
                } else {
                    mEndTimeTV.setText(time);
                }
            }
        }, "2018-01-01 00:00", "2030-12-31 23:59"); // 日期格式：yyyy-MM-dd HH:mm
        mTimePicker.showSpecificTime(true); // 显示时和分
        mTimePicker.setIsLoop(true); // 允许循环滚动
        mTimePicker.show(mCurTime);
    }

    @Optional
    @OnClick({R.id.mBeginTimeTV})
    public void onBeginTimeClick() {
        selectTime("选择开始时间", 0);
    }

    @Optional
    @OnClick(R.id.mEndTimeTV)
    public void onEndTimeClick() {
        selectTime("选择结束时间", 1);
    }

    //点击进入优惠范围
    @Optional
    @OnClick({R.id.mPreferentialLayout})
    public void mPSNextIV() {
        // The reply is routed in onActivityResult by the result code it returns (3 for a goods
        // list, 4 for all goods), not by this request code.
        Intent intent = new Intent(this, PreferentialScopeActivity.class);
        intent.putExtra("page", 3);
        startActivityForResult(intent, 3);
    }

    //进入优惠会员选择界面
    @Optional
    @OnClick(R.id.mPreferentialRankLayout)
    public void mPreferentialRankLayout() {
        // The rank screen is expected to answer with result code 2 and a "rankListVOs" list.
        Intent intent = new Intent(this, SelectRankActivity.class);
        intent.putExtra("page", 2);
        startActivityForResult(intent, 2);
    }

    //点击查看所选商品
    @Optional
    @OnClick({R.id.mSelectedNumTV})
    public void mSelectedNumTV() {
        Intent intent = new Intent(this, CheckSelectGoodsActivity.class);
        intent.putExtra("page", 3);
        // The buffer is passed as it is, with its trailing comma.
        intent.putExtra("goods_id", act_range_ext.toString());
        startActivityForResult(intent, 3);
    }

    @Override
    public void onSearchText(String searchText) {

    }

    @Override
    public void rightBtnOnClick() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is chosen by the child's result code: 2 for member levels, 3 for a goods
        // list, 4 for all goods; other codes are ignored.
        switch (resultCode) {
            case 2://优惠的会员级别
                StringBuffer sb;
                StringBuffer sbId;
                ArrayList<RankResultVO> mSelectRankListVOs;
                mSelectRankListVOs = (ArrayList<RankResultVO>) data.getSerializableExtra("rankListVOs");
                // An empty list keeps the previous rank selection.
                if (!CommonUtil.isEmpty(mSelectRankListVOs)) {
                    sb = new StringBuffer();
                    sbId = new StringBuffer();
                    for (RankResultVO rankVo : mSelectRankListVOs) {
                        sb.append(rankVo.getRank_name() + ",");
                        sbId.append(rankVo.getRank_id() + ",");
                    }
                    // Names and ids are joined with commas and the trailing comma is cut off, so
                    // ids 2 and 5 become "2,5".
                    mMenbershipLevelTV.setText(sb.toString().substring(0, sb.toString().length() - 1));
                    mMenbershipLevelIdTV.setText(sbId.toString().substring(0, sbId.toString().length() - 1));
                }
                break;
            case 3://优惠范围
                ArrayList<WareItemVO> mSelectGoodsListVOs;
                if (data == null) return;
                mSelectGoodsListVOs = (ArrayList<WareItemVO>) data.getSerializableExtra("goodsListVOs");
                if (!CommonUtil.isEmpty(mSelectGoodsListVOs)) {
                    mSelectedGoodsLayout.setVisibility(View.VISIBLE);
                    mPreferentialScopeTV.setText(getString(R.string.reset_select));
                    // Shows the number of selected goods, for example 3 entries formatted into the
                    // select_number string.
                    mSelectedNumTV.setText(getString(R.string.select_number, mSelectGoodsListVOs.size()));
                    mShipingIDTV.setText("3");
                    // Rebuilt from scratch, so a new selection replaces the old one rather than
                    // adding to it.
                    act_range_ext = new StringBuffer();
                    for (WareItemVO w : mSelectGoodsListVOs) {
                        act_range_ext.append(w.getGoods_id() + ",");
                    }
                }
                break;
            case 4://选中全部商品
                mPreferentialScopeTV.setText(getString(R.string.all_goods));
                // act_range_ext is not cleared here, but scope "1" keeps it out of the saved
                // request.
                mShipingIDTV.setText("1");
                mSelectedGoodsLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Optional
    @OnClick({R.id.mDelButton})
    public void mDelButton() {
        CustomDialog.showLogoutDialog(this, getString(R.string.del_msg_txt), true, true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the dialog control tagged "ok" confirms; any other click leaves the screen
                // open.
                if ("ok".equals(view.getTag())) {
                    // RESULT_OK tells the calling screen that the item was deleted.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

}
