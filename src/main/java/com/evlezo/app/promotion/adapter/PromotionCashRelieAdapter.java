/*
 * Feeds a list with promotion rows. updaAdapter swaps in the records, the rank list and a page
 * code, and getView then builds each row from scratch, filling in the texts, an optional remote
 * thumbnail and a click handler. promotion_type is fixed at construction and picks the discount or
 * cash-off wording. type decides whether the overlay frame is shown, and mPage picks which edit
 * screen a click opens. Thumbnails load through the app's shared Volley queue.
 */
package com.evlezo.app.promotion.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.evlezo.app.R;
import com.evlezo.app.home.activity.SellerApplication;
import com.evlezo.app.promotion.activity.son_activity.EditCashReliefActivity;
import com.evlezo.app.promotion.activity.son_activity.EditDiscountActivity;
import com.evlezo.app.promotion.vo.PromotionResultVO;
import com.evlezo.app.promotion.vo.RankResultVO;
import com.evlezo.app.utils.CommonUtil;
import com.evlezo.app.utils.image.BitmapCache;

import java.util.List;

/**
 * Des:优惠活动返回数据适配
 */
public class PromotionCashRelieAdapter extends BaseAdapter {
	private List<PromotionResultVO> mPromotionVOs;
	private List<RankResultVO> rankVOList;
	private Activity mActivity;
	/**
	 * Only the value 2 shows overFrameView in getView; any other value hides it.
	 */
	private int type = 0;
	/**
	 * Page code set by updaAdapter, -1 until the first update. At click time a value of 5 opens
	 * EditDiscountActivity and any other value opens EditCashReliefActivity.
	 */
	private int mPage = -1;

	private RequestQueue mQueue;
	private ImageLoader mImageLoader;
	private String promotion_type; //优惠活动类型  2：代表打折 否则满减

	public PromotionCashRelieAdapter(Activity activity, int type, String promotion_type) {
		mActivity = activity;
		this.type = type;
		this.promotion_type = promotion_type;
		// The app's shared Volley queue; each adapter instance keeps its own bitmap cache for the thumbnails.
		mQueue = SellerApplication.getInstence().getRequestQueue();
		mImageLoader = new ImageLoader(mQueue, new BitmapCache());
	}

	/**
	 * rankVOList is only read in getView, where it turns each record's user_rank into display
	 * names.
	 */
	public void updaAdapter(List<PromotionResultVO> promotionVOs, List<RankResultVO> rankVOList, int page) {
		mPromotionVOs = promotionVOs;
		this.rankVOList = rankVOList;
		mPage = page;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows show before the first update.
		int count = 0;
		if (mPromotionVOs != null) {
			count = mPromotionVOs.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		if (mPromotionVOs != null) {
			return mPromotionVOs.get(position);
		}
		return 0;
	}

	@Override
	public long getItemId(int position) {
		if (mPromotionVOs != null) {
			return position;
		}
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row is inflated on each call, so the album layout never
		// carries a thumbnail over from another position.
		View view = LayoutInflater.from(mActivity).inflate(R.layout.promotion_cash_adapter_item, null);
		RelativeLayout frameView = (RelativeLayout) view.findViewById(R.id.overFrameView);
		LinearLayout mWareAlbumLayout = (LinearLayout) view.findViewById(R.id.mWareAlbumLayout);
		TextView mWareNameTV = (TextView) view.findViewById(R.id.mWareNameTV);
		TextView mMoneyDownTV = (TextView) view.findViewById(R.id.mMoneyDownTV);
		TextView mMoneyUpTV = (TextView) view.findViewById(R.id.mMoneyUpTV);
		TextView mBeginTimeTV = (TextView) view.findViewById(R.id.mBeginTimeTV);
		TextView mEndTimeTV = (TextView) view.findViewById(R.id.mEndTimeTV);
		TextView mMemberGradeTV = (TextView) view.findViewById(R.id.mMemberGradeTV);
		TextView mWareIdTV = (TextView) view.findViewById(R.id.mWareIdTV);

		if (type == 2) {
			frameView.setVisibility(View.VISIBLE);
		} else {
			frameView.setVisibility(View.GONE);
		}

		if (!CommonUtil.isEmpty(mPromotionVOs)) {
			final PromotionResultVO vo = mPromotionVOs.get(position);
			if (vo != null) {
				mWareNameTV.setText(vo.getAct_name());
				if ("2".equals(promotion_type)) {
					// The discount is stored in tenths: for example, 85 becomes 8.5 before it goes
					// into dis_msg with the minimum amount.
					Double d = Double.valueOf(vo.getAct_type_ext()) / 10;
					mMoneyDownTV.setText(mActivity.getString(R.string.dis_msg, vo.getMin_amount(), d.toString()));
				} else {
					// Cash-off wording passes act_type_ext into cash_msg unchanged, beside the
					// minimum amount.
					mMoneyDownTV.setText(mActivity.getString(R.string.cash_msg, vo.getMin_amount(), vo.getAct_type_ext()));
				}

				mMoneyUpTV.setText(vo.getMax_amount());

				String user_rank_name = CommonUtil.rankConvertString(vo.getUser_rank(), rankVOList);
				mMemberGradeTV.setText(user_rank_name);

				// Start and end timestamps are shown to the minute.
				mBeginTimeTV.setText("开始：" + CommonUtil.timeStamp2Date(vo.getStart_time(), "yyyy-MM-dd HH:mm"));
				mEndTimeTV.setText("结束：" + CommonUtil.timeStamp2Date(vo.getEnd_time(), "yyyy-MM-dd HH:mm"));
				mWareIdTV.setText(vo.getAct_id());

				String url = vo.getActivity_thumb();
				// Without a thumbnail URL no image view is added. Otherwise a NetworkImageView
				// shows default_image while loading and again if loading fails.
				if (!TextUtils.isEmpty(url)) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
					NetworkImageView mImageView = new NetworkImageView(mActivity);
					mImageView.setDefaultImageResId(R.drawable.default_image);
					mImageView.setErrorImageResId(R.drawable.default_image);
					mImageView.setImageUrl(vo.getActivity_thumb(), mImageLoader);
					mWareAlbumLayout.addView(mImageView, params);
				}
				// vo is final, so the listener opens the edit screen for this row's act_id. mPage
				// is read when the click happens, not when the row was built.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						if (5 == mPage) {
							intent.setClass(mActivity, EditDiscountActivity.class);
							intent.putExtra("act_id", vo.getAct_id());
							mActivity.startActivity(intent);
						}else {
							intent.setClass(mActivity, EditCashReliefActivity.class);
							intent.putExtra("act_id", vo.getAct_id());
							mActivity.startActivity(intent);
						}
					}
				});
			}
		}
		return view;
	}
}
