/*
 * Edits one existing limited-time discount promotion, whose id arrives in the "act_id" intent
 * extra. On create it requests the member-rank list and the promotion; when the rank list arrives,
 * the rank callback requests the promotion again, and setValueOfControls fills the form, turning
 * rank ids into names through rankVOList. Time pickers and the rank and goods-scope child screens
 * change the form, with codes and ids kept in text views and in act_range_ext. Saving validates
 * the fields and posts them as one JSON string, and deleting asks for confirmation first. Each
 * request reports to one of three callbacks, which is why rank, update and delete can all use tag
 * 12.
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
import com.evlezo.app.net.HttpCommon;
import com.evlezo.app.net.HttpDefaultUrl;
import com.evlezo.app.net.NoHttpRequest;
import com.evlezo.app.promotion.activity.PreferentialScopeActivity;
import com.evlezo.app.promotion.vo.PromotionDetailVO;
import com.evlezo.app.promotion.vo.PromotionResultVO;
import com.evlezo.app.promotion.vo.RankResultVO;
import com.evlezo.app.promotion.vo.RankVO;
import com.evlezo.app.utils.CommonUtil;
import com.evlezo.app.utils.JsonUtils;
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
import java.util.List;
import java.util.Locale;

public class EditDiscountActivity extends BaseActivity {


    private TextView mBeginTimeTV;
    private TextView mEndTimeTV;
    private EditText mCashNameTV;
    private EditText mDiscountPriceUpTV;
    private EditText mDiscountPriceDownTV;
    private EditText mDiscountPriceReductionTV;
    private TextView mMenbershipLevelTV;
    private TextView mPreferentialScopeTV;
    private RelativeLayout mSelectedGoodsLayout;
    private TextView mSelectedNumTV;
    /**
     * Holds the comma-joined ids of the chosen member ranks, e.g. "1,3"; onSaveButton sends its
     * text as user_rank, and an empty text blocks saving.
     */
    private TextView mMenbershipLevelIdTV;
    /**
     * Holds the act_range code sent on save: "1" after all goods is chosen (result code 4), "3"
     * once specific goods are loaded or picked; act_range_ext is sent only when the code is not
     * "1".
     */
    private TextView mShipingIDTV;

    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    /**
     * Lets rank ids be shown as names; the rank callback sets an empty list when the response
     * cannot be read, so after the first rank response it is never null.
     */
    private List<RankResultVO> rankVOList;
    private CustomDatePicker mTimePicker;
    /**
     * Current time when the screen was created, formatted "yyyy-MM-dd HH:mm"; every picker opens
     * on it.
     */
    private String mCurTime;
    private String act_id;
    /**
     * Comma-separated goods ids of the selected scope; stays null until a promotion with a goods
     * range is loaded or goods are picked.
     */
    private StringBuffer act_range_ext;
    private Integer mPageNo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_discount);
        super.onCreate(savedInstanceState);
        // Attaches the click handlers below; with @Optional a handler whose view is missing from
        // the layout is skipped instead of failing.
        ButterKnife.bind(this);
        setToobarCenterText("编辑限时折扣");
        setShowSearchLayout(false);
        setShowToobarRightBtn(false);
        initControls();
        // Two requests start here: the rank list and the promotion; the rank response requests the
        // promotion once more, so the form is filled again with rankVOList in place.
        getRankList(HttpCommon.REQUEST_PAGE, HttpCommon.REQUEST_PAGE_MAX_SIZE);
        act_id = getIntent().getStringExtra("act_id");
        findPromotionById(act_id);
    }

    private void initControls() {
        mBeginTimeTV = findViewById(R.id.mBeginTimeTV);
        mEndTimeTV = findViewById(R.id.mEndTimeTV);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // Taken once at creation and not refreshed, so a picker opened later still starts at this
        // time.
        mCurTime = sdf.format(new Date());

        mCashNameTV = findViewById(R.id.mCashNameTV);
        mDiscountPriceUpTV = findViewById(R.id.mDiscountPriceUpTV);
        mDiscountPriceDownTV = findViewById(R.id.mDiscountPriceDownTV);
        mDiscountPriceReductionTV = findViewById(R.id.mDiscountPriceReductionTV);
        mMenbershipLevelTV = findViewById(R.id.mMenbershipLevelTV);
        mPreferentialScopeTV = findViewById(R.id.mPreferentialScopeTV);
        mSelectedGoodsLayout = findViewById(R.id.mSelectedGoodsLayout);
        mSelectedNumTV = findViewById(R.id.mSelectedNumTV);
        mMenbershipLevelIdTV = findViewById(R.id.mMenbershipLevelIdTV);
        mShipingIDTV = findViewById(R.id.mShipingIDTV);
    }

    /**
     * 获取会员等级的信息
     */
    private void getRankList(int page, int pageSize) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("page", page);
        maps.put("page_size", pageSize);
        // Tag 12 routes the response to the rank branch of resultTagRank; page and page_size come
        // from HttpCommon constants.
        noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.getRankList(), maps,
                new LoadingDialogForHttp(this), resultTagRank, RequestMethod.GET);
    }

    /**
     * 通过限时折扣id查询数据
     *
     * @param promotion_id
     */
    private void findPromotionById(String promotion_id) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("promotion_id", promotion_id);
        // Shares resultTagRank with the rank request; the tag GET_PROMOTION_BY_ID_SUCCESS selects
        // the branch that fills the form.
        noHttpRequest.postFileOrStringRequest(HttpCommon.GET_PROMOTION_BY_ID_SUCCESS, HttpDefaultUrl.getPromotionById(), maps,
                new LoadingDialogForHttp(this), resultTagRank, RequestMethod.GET);
    }

    /**
     * 为控件赋值；
     *
     * @param prv
     */
    private void setValueOfControls(PromotionResultVO prv) {
        // Runs once for each readable promotion response, so every step here must tolerate being
        // repeated on an already filled form.
        mCashNameTV.setText(prv.getAct_name());
        mDiscountPriceUpTV.setText(prv.getMax_amount());
        mDiscountPriceDownTV.setText(prv.getMin_amount());
        mDiscountPriceReductionTV.setText(prv.getAct_type_ext());
        // 获得 选择会员等级
        String user_rank_name = CommonUtil.rankConvertString(prv.getUser_rank(), rankVOList);
        mMenbershipLevelTV.setText(user_rank_name);

        // An empty act_range_ext means the promotion covers all goods; otherwise the ids are
        // counted and the scope code becomes "3".
        if (CommonUtil.stringIsNullOrEmpty(prv.getAct_range_ext())) {
            mPreferentialScopeTV.setText("全部商品");
        } else {
            // split drops trailing empty strings, so "5,8,9" and "5,8,9," both count 3 goods.
            String[] act_range_extValue = prv.getAct_range_ext().split(",");
            mSelectedGoodsLayout.setVisibility(View.VISIBLE);
            mPreferentialScopeTV.setText(getString(R.string.reset_select));
            mSelectedNumTV.setText(getString(R.string.select_number, act_range_extValue.length));
            mShipingIDTV.setText("3");
            // A fresh buffer replaces the earlier one, so a repeated fill does not append the ids
            // twice.
            act_range_ext = new StringBuffer();
            act_range_ext.append(prv.getAct_range_ext());
        }
        // The server gives timestamps; they are shown in the same pattern onSaveButton parses back
        // into timestamps.
        mBeginTimeTV.setText(CommonUtil.timeStamp2Date(prv.getStart_time(), "yyyy-MM-dd HH:mm"));
        mEndTimeTV.setText(CommonUtil.timeStamp2Date(prv.getEnd_time(), "yyyy-MM-dd HH:mm"));
        mMenbershipLevelIdTV.setText(prv.getUser_rank());
    }

    /**
     * 会员等级的回调；
     */
    NoHttpRequest.HttpResultWithTag resultTagRank = noHttpRequest.new HttpResultWithTag(this) {

        @Override
        public void responseSuccess(int requestTag, String result) {
            switch (requestTag) {
                case 12:
                    mPageNo += 1;
                    RankVO vo = JsonUtils.getJsonObject(result, RankVO.class);
                    // A missing or unreadable body leaves an empty list rather than null, and the
                    // promotion request below still runs.
                    if (null != vo && null != vo.getInfo()) {
                        RankVO.RankResultListVo list = vo.getInfo();
                        rankVOList = list.getList();
                    } else {
                        rankVOList = new ArrayList<>();
                    }
                    // Requests the promotion after the ranks are stored, so setValueOfControls can
                    // turn user_rank ids into names.
                    findPromotionById(act_id);
                    break;
                case HttpCommon.GET_PROMOTION_BY_ID_SUCCESS:
                    PromotionDetailVO promotionVo = JsonUtils.getJsonObject(result, PromotionDetailVO.class);
                    // Both the detail and its info are checked, so an unreadable response leaves
                    // the form unchanged.
                    if (promotionVo != null) {
                        PromotionResultVO pvo = promotionVo.getInfo();
                        if (pvo != null) {
                            setValueOfControls(pvo);
                        }
                    }
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            // Every failed request, whatever its tag, gets the same toast and leaves the form as
            // it is.
            PopupUtils.showToast(EditDiscountActivity.this, getString(R.string.http_fail));
        }
    };

    @OnClick(R.id.mSaveButton)
    @Optional
    public void onSaveButton() {
        // Checks run in order and stop at the first failure with its own toast: name, the three
        // amount fields, both times, rank ids, number format, amount order, then time order.
        String cashName = mCashNameTV.getText().toString();
        String cashReliefUp = mDiscountPriceUpTV.getText().toString();
        String cashReliefDown = mDiscountPriceDownTV.getText().toString();
        String cashReliefPriceReduction = mDiscountPriceReductionTV.getText().toString();
        // The times are read twice: as timestamps for the request and as Date objects for the
        // order check further down.
        String endTime = CommonUtil.date2TimeStamp(mEndTimeTV.getText().toString(), "yyyy-MM-dd HH:mm");
        String startTime = CommonUtil.date2TimeStamp(mBeginTimeTV.getText().toString(), "yyyy-MM-dd HH:mm");
        Date beginDate = CommonUtil.formatDate(mBeginTimeTV.getText().toString());
        Date endDate = CommonUtil.formatDate(mEndTimeTV.getText().toString());
        String rankId = mMenbershipLevelIdTV.getText().toString();
        if (CommonUtil.stringIsNullOrEmpty(cashName)) {
            PopupUtils.showToast(EditDiscountActivity.this, "请设置活动名称");
            return;
        }
        if (CommonUtil.stringIsNullOrEmpty(cashReliefUp) ||
                CommonUtil.stringIsNullOrEmpty(cashReliefDown) || CommonUtil.stringIsNullOrEmpty(cashReliefPriceReduction)
        ) {
            PopupUtils.showToast(EditDiscountActivity.this, "有未填选项，请填写完整");
            return;
        }
        if (CommonUtil.stringIsNullOrEmpty(endTime) || CommonUtil.stringIsNullOrEmpty(startTime)) {
            PopupUtils.showToast(EditDiscountActivity.this, "请设置活动开始及结束时间");
            return;
        }
        if (CommonUtil.stringIsNullOrEmpty(rankId)) {
            PopupUtils.showToast(EditDiscountActivity.this, "请设置会员级别");
            return;
        }
        // Accepts unsigned decimals such as "12", "12.5", "12." and ".5"; "-3" and "1,000" fail.
        if (!cashReliefUp.matches("\\d+\\.?\\d*|\\.\\d+") || !cashReliefDown.matches("\\d+\\.?\\d*|\\.\\d+")) {
            PopupUtils.showToast(EditDiscountActivity.this, "请输入正确的金额");
            return;
        }
        // Example: upper "100" and lower "200" gives 100 < 200, so saving stops; equal bounds
        // pass.
        if (Double.valueOf(cashReliefUp) < Double.valueOf(cashReliefDown)) {
            PopupUtils.showToast(EditDiscountActivity.this, "消费金额下限不能大于上限");
            return;
        }

        String shipingId = mShipingIDTV.getText().toString();
        // The start and end order is checked last, after both times have been found non-empty.
        if (!CommonUtil.isBefore(beginDate, endDate)) {
            PopupUtils.showToast(EditDiscountActivity.this, "优惠开始时间不能大于或等于优惠结束时间！");
            return;
        }

        // All fields go into toJsonMaps, which Gson turns into one JSON string sent under the
        // single key "data", e.g. data = {"act_name":..., "user_rank":"1,3", ...}.
        HashMap<String, Object> toJsonMaps = new HashMap<>();
        HashMap<String, Object> maps = new HashMap<>();
        toJsonMaps.put("act_name", cashName);
        toJsonMaps.put("start_time", startTime);
        toJsonMaps.put("end_time", endTime);
        toJsonMaps.put("min_amount", cashReliefDown);
        toJsonMaps.put("max_amount", cashReliefUp);
        toJsonMaps.put("act_type_ext", cashReliefPriceReduction);
        toJsonMaps.put("act_range", shipingId);
        toJsonMaps.put("user_rank", rankId);
        // With the all-goods code "1" no goods list is sent; any other code sends act_range_ext,
        // which Gson writes as a string.
        if (!shipingId.equals("1")) {
            toJsonMaps.put("act_range_ext", act_range_ext);
        }

        maps.put("data", new Gson().toJson(toJsonMaps));
        updateDisCountById(maps);
    }

    private void updateDisCountById(HashMap<String, Object> maps) {
        // Uses tag 12 like the rank request, but reports to resultTagCashUpdate, so the two
        // responses never mix; act_id goes into the URL.
        noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.updateCashReliefById(act_id), maps,
                new LoadingDialogForHttp(this), resultTagCashUpdate, RequestMethod.POST);
    }


    /**
     * Tag 0 writes the picked time to the start view, and any other tag writes it to the end view.
     */
    private void selectTime(String msg, int tag) {
        // Choices are limited to 2018-01-01 00:00 through 2030-12-31 23:59, in the pattern
        // onSaveButton parses.
        mTimePicker = new CustomDatePicker(EditDiscountActivity.this, msg, new CustomDatePicker.ResultHandler() {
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
        // Opens on mCurTime, not on the time already shown in the field.
        mTimePicker.show(mCurTime); // 显示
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
     * 修改回调的网络结果
     */
    NoHttpRequest.HttpResultWithTag resultTagCashUpdate = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            switch (requestTag) {
                // Only tag 12, the one updateDisCountById uses, shows the toast and closes the
                // screen.
                case 12:
                    PopupUtils.showToast(EditDiscountActivity.this, "修改成功");
                    finish();
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            PopupUtils.showToast(EditDiscountActivity.this, getString(R.string.http_fail));
        }
    };

    @OnClick(R.id.mPreferentialLayout)
    @Optional
    public void mPreferentialLayout() {
        // The chosen scope is read in onActivityResult by result code: 3 with a goods list, 4 for
        // all goods.
        Intent intent = new Intent(this, PreferentialScopeActivity.class);
        intent.putExtra("page", 3);
        startActivityForResult(intent, 3);
    }


    @OnClick(R.id.mPreferentialRankLayout)
    @Optional
    public void mPreferentialRankLayout() {
        // The chosen ranks are read in onActivityResult under result code 2, from the
        // "rankListVOs" extra.
        Intent intent = new Intent(this, SelectRankActivity.class);
        intent.putExtra("page", 2);
        startActivityForResult(intent, 2);
    }


    //已经选中活动商品；
    @OnClick(R.id.mSelectedNumTV)
    @Optional
    public void mSelectedNumTV() {
        Intent intent = new Intent(this, CheckSelectGoodsActivity.class);
        intent.putExtra("page", 3);
        // Each path shown here that makes mSelectedGoodsLayout visible also sets act_range_ext.
        intent.putExtra("goods_id", act_range_ext.toString());
        startActivityForResult(intent, 3);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode, so the child screen's result code alone decides
        // which field changes; any other code, including a cancel, changes nothing.
        switch (resultCode) {
            case 2:    //会员
                ArrayList<RankResultVO> mSelectRankListVOs = (ArrayList<RankResultVO>) data.getSerializableExtra("rankListVOs");
                if (!CommonUtil.isEmpty(mSelectRankListVOs)) {
                    StringBuffer sb = new StringBuffer();
                    StringBuffer sbId = new StringBuffer();
                    for (RankResultVO rankVo : mSelectRankListVOs) {
                        sb.append(rankVo.getRank_name() + ",");
                        sbId.append(rankVo.getRank_id() + ",");
                    }
                    // The trailing comma is cut off: ranks "VIP" and "Gold" with ids 1 and 3 give
                    // "VIP,Gold" and "1,3".
                    mMenbershipLevelTV.setText(sb.toString().substring(0, sb.toString().length() - 1));
                    mMenbershipLevelIdTV.setText(sbId.toString().substring(0, sbId.toString().length() - 1));
                }
                break;
            case 3:

                if (data == null) return;
                ArrayList<WareItemVO> mSelectGoodsListVOs = (ArrayList<WareItemVO>) data.getSerializableExtra("goodsListVOs");
                if (!CommonUtil.isEmpty(mSelectGoodsListVOs)) {
                    mSelectedGoodsLayout.setVisibility(View.VISIBLE);
                    mPreferentialScopeTV.setText(getString(R.string.reset_select));
                    mSelectedNumTV.setText(getString(R.string.select_number, mSelectGoodsListVOs.size()));
                    mShipingIDTV.setText("3");
                    // Replaces the earlier ids; each id gets a trailing comma, so goods 12 and 34
                    // give "12,34,".
                    act_range_ext = new StringBuffer();
                    for (WareItemVO w : mSelectGoodsListVOs) {
                        act_range_ext.append(w.getGoods_id() + ",");
                    }
                }
                break;
            case 4:
                // Code "1" makes onSaveButton skip act_range_ext, though the earlier buffer is
                // kept.
                mPreferentialScopeTV.setText(getString(R.string.all_goods));
                mShipingIDTV.setText("1");
                mSelectedGoodsLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 删除优惠活动
     */
    private void deleteCashReliefById(HashMap<String, Object> maps) {
        // Tag 12 again, here reported to resultTagCashDelete; the null map is handed straight to
        // the request.
        noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.deletePromotionById(act_id), maps,
                new LoadingDialogForHttp(this), resultTagCashDelete, RequestMethod.POST);
    }

    @OnClick(R.id.mDelButton)
    @Optional
    public void mDelButton() {
        CustomDialog.showLogoutDialog(this, getString(R.string.del_msg_txt), true, true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("ok".equals(view.getTag())) {
                    // The result is set and the screen closes once the server confirms the
                    // delete, in resultTagCashDelete.
                    deleteCashReliefById(null);
                }
            }
        });
    }




    /**
     * 删除回调的网络结果
     */
    NoHttpRequest.HttpResultWithTag resultTagCashDelete = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            // Reacts to any tag; RESULT_OK is returned to the launching screen before this one
            // closes.
            setResult(RESULT_OK);
            PopupUtils.showToast(EditDiscountActivity.this, "删除成功");
            finish();
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            PopupUtils.showToast(EditDiscountActivity.this, getString(R.string.http_fail));
        }
    };


    /**
     * Left empty: onCreate hides the search layout and the right toolbar button.
     */
    @Override
    public void onSearchText(String searchText) {

    }

    @Override
    public void rightBtnOnClick() {

    }
}
