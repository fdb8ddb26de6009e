/*
 * Loads an existing cash-reduction promotion, lets the user edit it, and then saves or deletes it
 * on the server. onCreate first requests the member-rank list. That response stores the ranks and
 * requests the promotion detail, and the detail response fills the views through
 * setValueOfControls, using the stored ranks to turn rank ids into names. The date picker and the
 * rank and goods picker screens write their results back into the same text views. onSaveButton
 * reads every value back out of those views, validates it, and posts it as JSON to the update URL
 * keyed by act_id. Delete goes through a confirmation dialog, and on success the screen closes
 * with RESULT_OK.
 */
package com.evlezo.app.promotion.activity.son_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

/**
 * 编辑现金减免
 *
 */
public class EditCashReliefActivity extends BaseActivity {
	/**
	 * Hold times as "yyyy-MM-dd HH:mm" text, which onSaveButton parses back into timestamps.
	 */
	private TextView mBeginTimeTV,mEndTimeTV;  //开始\结束时间
	/**
	 * Captured once in initControls; the picker always opens at this time, not at the field's
	 * current value.
	 */
	private String mCurTime;  //当前的时间
	private CustomDatePicker mTimePicker;
	/**
	 * Incremented on each rank-list response.
	 */
	private Integer mPageNo = 0; // 列表页码
	/**
	 * These views double as form state, because save reads from them. mMenbershipLevelIdTV holds
	 * comma-joined rank ids, and mShipingIDTV holds the range code ("1" for all goods, "3" for
	 * selected goods).
	 */
	private TextView mCashNameTV,mCashReliefUpTV,mCashReliefDownTV,mCashReliefPriceReductionTV,mMenbershipLevelTV,mPreferentialScopeTV
	,mSelectedNumTV,mMenbershipLevelIdTV,mShipingIDTV;
	/**
	 * Read from the launching intent; it keys the detail, update and delete requests.
	 */
	private String act_id;
	private RelativeLayout mSelectedGoodsLayout;
	/**
	 * Replaced as a whole on each rank response and used to turn rank ids into display names.
	 */
	private List<RankResultVO> rankVOList;
	/**
	 * Comma-separated goods ids. It is set from the loaded detail or from the goods picker, and is
	 * sent only when the range code is not "1".
	 */
	private StringBuffer act_range_ext; //商品集合

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_edit_cash_relief);
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		setToobarCenterText("编辑现金减免");
		setToobarRightText("复制");
		setShowSearchLayout(false);
		setShowToobarRightBtn(false);
		// Must run before any response arrives, since setValueOfControls writes to these fields.
		initControls();

		rankVOList = new ArrayList<>();
		// The rank response also requests the detail, so rank names are known by the time the form
		// is filled.
		getRankList(HttpCommon.REQUEST_PAGE,HttpCommon.REQUEST_PAGE_MAX_SIZE);
		act_id = getIntent().getStringExtra("act_id");
		findPromotionById(act_id);
	}

	private void initControls() {
		mBeginTimeTV=findViewById(R.id.mBeginTimeTV);
		mEndTimeTV=findViewById(R.id.mEndTimeTV);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		mCurTime  = sdf.format(new Date());
		mCashNameTV=findViewById(R.id.mCashNameTV);
		mCashReliefUpTV=findViewById(R.id.mCashReliefUpTV);
		mCashReliefDownTV=findViewById(R.id.mCashReliefDownTV);
		mCashReliefPriceReductionTV=findViewById(R.id.mCashReliefPriceReductionTV);
		mMenbershipLevelTV=findViewById(R.id.mMenbershipLevelTV);
		mPreferentialScopeTV=findViewById(R.id.mPreferentialScopeTV);
		mSelectedGoodsLayout=findViewById(R.id.mSelectedGoodsLayout);
		mSelectedNumTV=findViewById(R.id.mSelectedNumTV);
		mMenbershipLevelIdTV=findViewById(R.id.mMenbershipLevelIdTV);
		mShipingIDTV=findViewById(R.id.mShipingIDTV);
	}

	/**
	 * Copies a loaded promotion into the views. For example, act_range_ext "5,8,13" splits into 3
	 * ids, shows a count of 3 and sets the range code to "3".
	 */
	private void setValueOfControls(PromotionResultVO prv){
		mCashNameTV.setText(prv.getAct_name());
		mCashReliefUpTV.setText(prv.getMax_amount());
		mCashReliefDownTV.setText(prv.getMin_amount());
		mCashReliefPriceReductionTV.setText(prv.getAct_type_ext());
		// Depends on rankVOList already being filled by the rank response.
		String user_rank_name =CommonUtil.rankConvertString(prv.getUser_rank(),rankVOList);
		mMenbershipLevelTV.setText(user_rank_name);
		// An empty range means all goods; the goods layout and range code are left unchanged.
		if (CommonUtil.stringIsNullOrEmpty(prv.getAct_range_ext())){
			mPreferentialScopeTV.setText("全部商品");
		}else{
			String[] act_range_extValue =prv.getAct_range_ext().split(",");
			mSelectedGoodsLayout.setVisibility(View.VISIBLE);
			mPreferentialScopeTV.setText(getString(R.string.reset_select));
			mSelectedNumTV.setText(getString(R.string.select_number,act_range_extValue.length));
			mShipingIDTV.setText("3");
			act_range_ext = new StringBuffer();
			act_range_ext.append(prv.getAct_range_ext());
		}
		mBeginTimeTV.setText(CommonUtil.timeStamp2Date(prv.getStart_time(),"yyyy-MM-dd HH:mm"));
		mEndTimeTV.setText(CommonUtil.timeStamp2Date(prv.getEnd_time(),"yyyy-MM-dd HH:mm"));
		// The raw rank ids are kept so that save can send them back unchanged.
		mMenbershipLevelIdTV.setText(prv.getUser_rank());
	}

	/**
	 * One requester shared by the rank, detail, update and delete calls.
	 */
	private NoHttpRequest noHttpRequest = new NoHttpRequest();
	/**
	 * 获取所有会员等级
	 */
	private void getRankList(int page,int pageSize){
		HashMap<String, Object> maps = new HashMap<>();
		maps.put("page",page);
		maps.put("page_size",pageSize);
		noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.getRankList(),
				maps, new LoadingDialogForHttp(EditCashReliefActivity.this), resultTagRank, RequestMethod.GET);
	}

	/**
	 * 根据现金减免ID获取详情信息
	 */
	private void findPromotionById(String promotion_id){
		HashMap<String, Object> maps = new HashMap<>();
		maps.put("promotion_id",promotion_id);
		noHttpRequest.postFileOrStringRequest(HttpCommon.GET_PROMOTION_BY_ID_SUCCESS, HttpDefaultUrl.getPromotionById(),
				maps, new LoadingDialogForHttp(EditCashReliefActivity.this), resultTagRank, RequestMethod.GET);
	}

	/**
	 * Handles both the rank-list and detail replies, told apart by their request tag.
	 */
	NoHttpRequest.HttpResultWithTag resultTagRank = noHttpRequest.new HttpResultWithTag(this) {

		@Override
		public void responseSuccess(int requestTag, String result) {
			switch (requestTag) {
				//会员等级列表
				case 12:
					mPageNo++;
					// If the JSON is null or has no info, the list becomes empty, so ranks show
					// without names, but the detail is still requested.
					RankVO vo = JsonUtils.getJsonObject(result, RankVO.class);
					RankVO.RankResultListVo list;
					if (vo != null && vo.getInfo() != null){
						list = vo.getInfo();
						rankVOList =list.getList();
					}else{
						rankVOList = new ArrayList<>();
					}
					findPromotionById(act_id);
					break;
				//现金减免详情--ID
				case HttpCommon.GET_PROMOTION_BY_ID_SUCCESS:
					PromotionDetailVO promtionVO = JsonUtils.getJsonObject(result, PromotionDetailVO.class);
					PromotionResultVO pvo ;
					// A missing body or info leaves the form untouched.
					if (promtionVO != null){
						pvo = promtionVO.getInfo();
						if (pvo != null){
							setValueOfControls(pvo);
						}
					}
					break;

				default:
					break;
			}
		}

		@Override
		public void responseFail(int requestTag, BaseBean errorBean) {
			// Any failure only shows a toast, and the form keeps whatever it already holds.
			PopupUtils.showToast(EditCashReliefActivity.this, getString(R.string.http_fail));
		}
	};

	/**
	 * 选择时间
	 */
	private void selectTime(String msg, final int tag){
		// 日期格式为yyyy-MM-dd HH:mm
		mTimePicker = new CustomDatePicker(this,msg, new CustomDatePicker.ResultHandler() {
			// Tag 0 writes the start field and any other tag writes the end field, in the same
			// format that save parses.
			@Override
			public void handle(String time) { // 回调接口，获得选中的时间
				if (tag == 0){
					mBeginTimeTV.setText(time);
				}else{
					mEndTimeTV.setText(time);
				}
			}
		}, "2018-01-01 00:00", "2030-12-31 23:59"); // 起始时间//最大限制时间
		// The picker is bounded to 2018-01-01 00:00 through 2030-12-31 23:59.
		mTimePicker.showSpecificTime(true);
		mTimePicker.setIsLoop(true); // 允许循环滚动
		// 显示时间选择器
		mTimePicker.show(mCurTime);
	}

	//选择开始时间
	@OnClick({R.id.mBeginTimeTV})
	@Optional
	public void onBeginTimeClick(){
		// Tag 0 selects the start field in selectTime.
		selectTime("选择开始时间",0);
	}

	//选择结束时间
	@OnClick({R.id.mEndTimeTV})
	@Optional
	public void onEndTimeClick(){
		// Tag 1 selects the end field.
		selectTime("选择结束时间",1);
	}

	/**
	 * 现金减免保存
	 */
	@OnClick({R.id.mSaveButton})
	@Optional
	public void onSaveButton(){
		// Checks run in order; the first failure shows a toast and returns without sending
		// anything.
		String cashName =mCashNameTV.getText().toString();
		String cashReliefUp= mCashReliefUpTV.getText().toString();
		String cashReliefDown= mCashReliefDownTV.getText().toString();
		String cashReliefPriceReduction = mCashReliefPriceReductionTV.getText().toString();
		// Timestamps are sent to the server; the Date objects are used only for the order check
		// below.
		String endTime =CommonUtil.date2TimeStamp(mEndTimeTV.getText().toString(),"yyyy-MM-dd HH:mm");
		String startTime =CommonUtil.date2TimeStamp(mBeginTimeTV.getText().toString(),"yyyy-MM-dd HH:mm");
		Date beginDate = CommonUtil.formatDate(mBeginTimeTV.getText().toString());
		Date endDate = CommonUtil.formatDate(mEndTimeTV.getText().toString());
		String rankId = mMenbershipLevelIdTV.getText().toString(); //会员等级id
		if (CommonUtil.stringIsNullOrEmpty(cashName)){
			PopupUtils.showToast(this,"请设置活动名称");
			return;
		}else if(CommonUtil.stringIsNullOrEmpty(cashReliefUp) || CommonUtil.stringIsNullOrEmpty(cashReliefDown) || CommonUtil.stringIsNullOrEmpty(cashReliefPriceReduction)){
			PopupUtils.showToast(this,"有未填选项，请填写完整");
			return;
		}else if(CommonUtil.stringIsNullOrEmpty(endTime) || CommonUtil.stringIsNullOrEmpty(startTime)){
			PopupUtils.showToast(this,"请设置活动开始及结束时间");
			return;
		}else if(CommonUtil.stringIsNullOrEmpty(rankId)){
			PopupUtils.showToast(this,"请设置会员级别");
			return;
		}else if(!cashReliefUp.matches("\\d+\\.?\\d*|\\.\\d+") || !cashReliefDown.matches("\\d+\\.?\\d*|\\.\\d+")){
			PopupUtils.showToast(this,"请输入正确的金额");
			return;
		}else if(Double.valueOf(cashReliefUp) < Double.valueOf(cashReliefDown)){
			PopupUtils.showToast(this,"消费金额下限不能大于上限");
			return;
		}
		String shipingId = mShipingIDTV.getText().toString();
		// An empty range code falls back to "1", meaning all goods.
		if (CommonUtil.stringIsNullOrEmpty(shipingId)){
			shipingId = "1";
		}

		// The start must be strictly before the end, so equal times are rejected too.
		if (!CommonUtil.isBefore(beginDate, endDate)){
			PopupUtils.showToast(this,"优惠开始时间不能大于或等于优惠结束时间！");
			return;
		}

		// The fields go into an inner map, which Gson turns into one JSON string sent as the
		// "data" parameter.
		HashMap<String, Object> toJsonMaps = new HashMap<>();
		HashMap<String, Object> maps = new HashMap<>();
		toJsonMaps.put("act_name",cashName);// 活动名称
		toJsonMaps.put("start_time",startTime);// 开始时间
		toJsonMaps.put("end_time",endTime);// 结束时间
		toJsonMaps.put("min_amount",cashReliefDown);  // 消费金额下限
		toJsonMaps.put("max_amount",cashReliefUp); // 消费金额上限
		toJsonMaps.put("act_type_ext",cashReliefPriceReduction);// 现金减免额
		toJsonMaps.put("act_range",shipingId);
		toJsonMaps.put("user_rank",rankId); // 会员id
		// When the range is "1", act_range_ext is left out of the request even if a goods list
		// exists.
		if (!shipingId.equals("1")){
			toJsonMaps.put("act_range_ext",act_range_ext); // 商品集合
		}
		maps.put("data",new Gson().toJson(toJsonMaps));
		updateCashReliefById(maps);
	}

	/**
	 * Uses tag 12 like the rank request, but its reply goes to the separate resultTagCashUpdate
	 * callback, so the two never mix.
	 */
	private void updateCashReliefById(HashMap<String, Object> maps){
		noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.updateCashReliefById(act_id),
				maps, new LoadingDialogForHttp(EditCashReliefActivity.this), resultTagCashUpdate, RequestMethod.POST);
	}


	NoHttpRequest.HttpResultWithTag resultTagCashUpdate = noHttpRequest.new HttpResultWithTag(this){

		@Override
		public void responseSuccess(int requestTag, String result) {
			switch (requestTag){
				case 12:
					// Closes the screen without setting a result, unlike delete.
					finish();
					break;
			}
		}

		@Override
		public void responseFail(int requestTag, BaseBean errorBean) {
			PopupUtils.showToast(EditCashReliefActivity.this, getString(R.string.http_fail));
		}
	};

	/**
	 * 删除现金减免
	 */
	private void deleteCashReliefById(HashMap<String, Object> maps){
		// Sends no parameters; the promotion is identified by act_id in the URL.
		noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.deletePromotionById(act_id),
				maps, new LoadingDialogForHttp(EditCashReliefActivity.this), resultTagCashDelete, RequestMethod.POST);
	}

	NoHttpRequest.HttpResultWithTag resultTagCashDelete = noHttpRequest.new HttpResultWithTag(this){

		@Override
		public void responseSuccess(int requestTag, String result) {
			// The launching screen receives RESULT_OK only when the delete succeeds.
			setResult(RESULT_OK);
			finish();
		}

		@Override
		public void responseFail(int requestTag, BaseBean errorBean) {
			PopupUtils.showToast(EditCashReliefActivity.this, getString(R.string.http_fail));
		}
	};


	/**
	 * 删除现金减免
	 */
	@OnClick({R.id.mDelButton})
	@Optional
	public void mDelButton(){
		CustomDialog.showLogoutDialog(this,getString(R.string.del_msg_txt),true,true,new View.OnClickListener() {//是否要删除现金减免
					@Override
					public void onClick(View v) {
						// Only the dialog's "ok" button deletes. The screen closes with RESULT_OK
						// once the server confirms the delete.
						if("ok".equals(v.getTag())){
							deleteCashReliefById(null);
						}
					}
				});
	}

	@OnClick(R.id.mPreferentialLayout)
	@Optional
	public void mPSNextIV() {//添加可选商品
		// Opens the goods-range picker with request code 3; its reply comes back through
		// onActivityResult by result code.
		Intent intent = new Intent(this, PreferentialScopeActivity.class);
		intent.putExtra("page", 3);
		startActivityForResult(intent, 3);
	}

	@OnClick(R.id.mPreferentialRankLayout)
	@Optional
	public void mPreferentialRankLayout(){
		// Opens the rank picker with request code 2.
		Intent intent = new Intent(this, SelectRankActivity.class);
		intent.putExtra("page", 2);
		startActivityForResult(intent, 2);
	}

	@OnClick(R.id.mSelectedNumTV)
	@Optional
	public void mSelectedNumTV(){
		// Passes the current comma-separated goods ids so the picker can show them.
		Intent intent = new Intent(this, CheckSelectGoodsActivity.class);
		intent.putExtra("page", 3);
		intent.putExtra("goods_id", act_range_ext.toString());
		startActivityForResult(intent, 3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code the child screen returns: 2 for ranks, 3 for chosen goods, 4
		// for all goods.
		switch (resultCode){
			case 2://选择会员等级
				ArrayList<RankResultVO> mSelectRankListVOs = (ArrayList<RankResultVO>) data.getSerializableExtra("rankListVOs");
				if (!CommonUtil.isEmpty(mSelectRankListVOs)) {
					// For example, ranks A (id 1) and B (id 2) build "A," and "1,", then drop the
					// last comma to give "A,B" and "1,2".
					StringBuffer sb = new StringBuffer();
					StringBuffer sbId = new StringBuffer();
					for (RankResultVO rankVo : mSelectRankListVOs) {
						sb.append(rankVo.getRank_name()+",");
						sbId.append(rankVo.getRank_id()+",");
					}
					mMenbershipLevelTV.setText(sb.toString().substring(0, sb.toString().length() - 1));
					mMenbershipLevelIdTV.setText(sbId.toString().substring(0, sbId.toString().length() - 1));
				}
				break;
			case 3://选择商品
				// A cancelled goods picker returns no data and changes nothing.
				if (data == null)return;
				ArrayList<WareItemVO> mSelectGoodsListVOs = (ArrayList<WareItemVO>) data.getSerializableExtra("goodsListVOs");
				if (!CommonUtil.isEmpty(mSelectGoodsListVOs)) {
					mSelectedGoodsLayout.setVisibility(View.VISIBLE);
					mPreferentialScopeTV.setText(getString(R.string.reset_select));
					mSelectedNumTV.setText(getString(R.string.select_number,mSelectGoodsListVOs.size()));
					mShipingIDTV.setText("3");
					// Rebuilt from scratch, so ids 5 and 8 give "5,8," with a trailing comma.
					act_range_ext = new StringBuffer();
					for (WareItemVO w : mSelectGoodsListVOs) {
						act_range_ext.append(w.getGoods_id() + ",");
					}
				}
				break;
			case 4://全部商品
				mPreferentialScopeTV.setText(getString(R.string.all_goods));
				// Code "1" makes save omit act_range_ext.
				mShipingIDTV.setText("1");
				mSelectedGoodsLayout.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * The right toolbar button is hidden in onCreate, so this does nothing.
	 */
	@Override
	public void rightBtnOnClick() {
	}

	/**
	 * The search layout is hidden, so search text is ignored.
	 */
	@Override
	public void onSearchText(String searchText) {

	}
}
