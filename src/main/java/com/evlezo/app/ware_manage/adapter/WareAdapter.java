/*
 * Lists WareItemVO goods with thumbnail, name, price, stock and sales, and supports a multi-select
 * mode. setShowSelectBtn toggles the checkbox on each row. The checkbox, setSelectAll and
 * clearSelectPosition keep two pieces of state in step: mSelectArr, the flag per position that
 * drives the row background and checkbox image, and mSelectWareList, the selected items passed to
 * OnSelectListener.onSelectCallback after each checkbox tap. Row taps and the more button report
 * the position through onItemClick and onMoreClick. Thumbnails load through Volley's ImageLoader
 * on the app's shared request queue.
 */
package com.evlezo.app.ware_manage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.evlezo.app.R;
import com.evlezo.app.home.activity.SellerApplication;
import com.evlezo.app.utils.image.BitmapCache;
import com.evlezo.app.ware_manage.vo.WareItemVO;

import java.util.ArrayList;
import java.util.List;

public class WareAdapter extends BaseAdapter {
	private Context context;
	private List<WareItemVO> mWareListVOs;
	private RequestQueue queue;
	private ImageLoader imageLoader;
	private OnSelectListener mListener;
	/**
	 * Whether rows show the checkbox; changed through setShowSelectBtn, which also redraws.
	 */
	private boolean isShowRB = false;
	/**
	 * Checkbox clicks add to and remove from mSelectWareList, setSelectAll fills or empties it and
	 * clearSelectPosition empties it. setSelectPosition changes the flag alone.
	 */
	private SparseBooleanArray mSelectArr = new SparseBooleanArray();
	/**
	 * Holds items rather than positions, so the callback can pass the selected goods themselves;
	 * setSelectData keeps it free of duplicates.
	 */
	private List<WareItemVO> mSelectWareList = new ArrayList<WareItemVO>();

	public WareAdapter(Context context, List<WareItemVO> wareListVOs, OnSelectListener mListener) {
		super();
		this.context = context;
		this.mWareListVOs = wareListVOs;
		this.mListener = mListener;
		queue = SellerApplication.getInstence().getRequestQueue();
		imageLoader = new ImageLoader(queue, new BitmapCache());
	}
	
	/**
	 * Selection flags are keyed by position and aren't cleared here, so a caller that changes the
	 * list resets them with clearSelectPosition.
	 */
	public void updaAdapter(List<WareItemVO> wareListVOs){
		this.mWareListVOs = wareListVOs;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mWareListVOs != null ? mWareListVOs.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mWareListVOs != null ? mWareListVOs.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return mWareListVOs == null ? 0 : position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.ware_list_item, null);

			holder.mSelectWarItemBT = (ImageView) convertView.findViewById(R.id.mSelectWarItemBT);
			holder.mWareIcon = (NetworkImageView) convertView.findViewById(R.id.mWareIcon);
			holder.mWareNameTV = (TextView) convertView.findViewById(R.id.mWareNameTV);
			holder.mPriceTV = (TextView) convertView.findViewById(R.id.mPriceTV);
			holder.mStockTV = (TextView) convertView.findViewById(R.id.mStockTV);
			holder.mVolumeTV = (TextView) convertView.findViewById(R.id.mVolumeTV);
			holder.moreIV = (ImageView) convertView.findViewById(R.id.moreIV);
			holder.mCuLayout = (TextView) convertView.findViewById(R.id.mCuLayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (isShowRB) {
			holder.mSelectWarItemBT.setVisibility(View.VISIBLE);
		} else {
			holder.mSelectWarItemBT.setVisibility(View.GONE);
		}

		// Both states set the background and the checkbox image because a recycled view may still
		// show the other state.
		if (mSelectArr.get(position)) {
			convertView.setBackgroundColor(Color.parseColor("#DDDFE4"));
			holder.mSelectWarItemBT.setBackgroundResource(R.drawable.goods_cb_checked);
		} else {
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
			holder.mSelectWarItemBT.setBackgroundResource(R.drawable.goods_cb_unchecked);
		}

		// The tap toggles the row: a flagged position is unflagged and its item removed, otherwise
		// it is flagged and added. The listener then gets mSelectWareList itself, the same list
		// object that the adapter keeps changing.
		holder.mSelectWarItemBT.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSelectArr.get(position)) {
					setSelectPosition(position, false);
					setSelectData(position, false);
				} else {
					setSelectPosition(position, true);
					setSelectData(position, true);
				}
				notifyDataSetChanged();
				if (mListener != null) {
					mListener.onSelectCallback(mSelectWareList);
				}
			}
		});

		final WareItemVO vo = mWareListVOs.get(position);

		if (vo != null) {
			holder.mWareIcon.setDefaultImageResId(R.drawable.default_image);
			holder.mWareIcon.setErrorImageResId(R.drawable.default_image);
			holder.mWareIcon.setImageUrl("http://www.shop.example/" + vo.getGoods_thumb(), imageLoader);
			holder.mWareNameTV.setText(vo.getGoods_name());
			String mPromotePrice = vo.getPromote_price();
			// A promote price counts only when it is non-empty and not 0.00; it then replaces the
			// shop price and the promo label shows. With promote 9.90 and shop 12.00 the row shows
			// ￥9.90 and the label; with promote 0.00 it shows ￥12.00 and no label.
			if (!TextUtils.isEmpty(mPromotePrice) && !TextUtils.equals("0.00", mPromotePrice)) {
				holder.mCuLayout.setVisibility(View.VISIBLE);
				holder.mPriceTV.setText("￥" + mPromotePrice);
			} else {
				holder.mCuLayout.setVisibility(View.GONE);
				holder.mPriceTV.setText("￥" + vo.getShop_price());
			}
			holder.mStockTV.setText("库存: " + vo.getGoods_number());
			holder.mVolumeTV.setText("销量: " + vo.getSales_volume());
		}
		// Row taps only report the position; they don't change the selection.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onItemClick(position);
				}
			}
		});
		holder.moreIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onMoreClick(v, position);
				}
			}
		});
		return convertView;
	}

	public void setShowSelectBtn(boolean isShowRB) {
		this.isShowRB = isShowRB;
		notifyDataSetChanged();
	}

	/**
	 * Flags positions 0 to size-1, so mWareListVOs must be non-null. mSelectWareList then holds
	 * all the items or none.
	 */
	public void setSelectAll(boolean status) {
		// Clearing first means setSelectData, starting from an empty list, adds each item once for
		// true and leaves the list empty for false.
		mSelectWareList.clear();
		for (int i = 0; i < mWareListVOs.size(); i++) {
			mSelectArr.put(i, status);
			setSelectData(i, status);
		}
		notifyDataSetChanged();
	}

	/**
	 * The checkbox handler pairs this with setSelectData so that the item list keeps step with the
	 * flag.
	 */
	public void setSelectPosition(int position, boolean status) {
		mSelectArr.put(position, status);
		notifyDataSetChanged();
	}

	public void clearSelectPosition() {
		mSelectArr.clear();
		mSelectWareList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Adds the item at this position only if it isn't already present, and removes it otherwise;
	 * contains and remove both go by WareItemVO.equals.
	 */
	private void setSelectData(int position, boolean status) {
		WareItemVO vo = mWareListVOs.get(position);
		if (status) {
			if (!mSelectWareList.contains(vo)) {
				mSelectWareList.add(vo);
			}
		} else {
			mSelectWareList.remove(vo);
		}
	}

	/**
	 * onSelectCallback fires after each checkbox tap with the current selection; the other two
	 * report taps by position, and onMoreClick also passes the tapped more view.
	 */
	public interface OnSelectListener {
		public void onItemClick(int position);

		public void onSelectCallback(List<WareItemVO> selectList);

		public void onMoreClick(View view, int position);
	}

	class ViewHolder {
		ImageView mSelectWarItemBT;
		NetworkImageView mWareIcon;
		TextView mWareNameTV;
		TextView mPriceTV;
		TextView mStockTV;
		TextView mVolumeTV;
		TextView mCuLayout;
		ImageView moreIV;
	}

}
