/*
 * Shows member ranks as a selectable list and reports which ones are chosen. Selection lives in
 * two places that are kept in step: mSelectArr flags row positions, and mSelectRankList holds the
 * picked RankResultVO objects. Tapping a row or its check box flips both, redraws the list and
 * passes mSelectRankList to the OnSelectListener. setSelectAll and clearSelectPosition set the
 * whole state at once and fire no callback.
 */
package com.evlezo.app.promotion.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.evlezo.app.R;
import com.evlezo.app.home.activity.SellerApplication;
import com.evlezo.app.promotion.vo.RankResultVO;
import com.evlezo.app.utils.image.BitmapCache;

import java.util.ArrayList;

public class RankAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<RankResultVO> mRankListVOs;
	/**
	 * Whether each row's check box is visible; false until setShowSelectBtn(true) is called.
	 */
	private boolean isShowRB = false;
	/**
	 * Selection flags keyed by row position. A key that was never set reads as false, meaning
	 * unselected.
	 */
	private SparseBooleanArray mSelectArr = new SparseBooleanArray();
	/**
	 * Selected records in the order they were picked. The same list instance is handed to the
	 * listener on every tap.
	 */
	private ArrayList<RankResultVO> mSelectRankList = new ArrayList<RankResultVO>();

	private OnSelectListener mListener;
	
	private RequestQueue queue;
	private ImageLoader imageLoader;
	
	public RankAdapter(Context context,ArrayList<RankResultVO> rankVOs,OnSelectListener listener) {
		this.context = context;
		this.mRankListVOs = rankVOs;
		this.mListener = listener;
		
		queue = SellerApplication.getInstence().getRequestQueue();
		imageLoader = new ImageLoader(queue, new BitmapCache());
	}
	/**
	 * Replaces the data but keeps mSelectArr and mSelectRankList as they were.
	 */
	public void updaAdapter(ArrayList<RankResultVO> rankVOs) {
		this.mRankListVOs = rankVOs;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		if(mRankListVOs != null){
			count = mRankListVOs.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		if(mRankListVOs != null){
			return mRankListVOs.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		if(mRankListVOs != null){
			return position;
		}
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Rows are recycled. The holder caches the two child views, so findViewById runs only once
		// per inflated row.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.rank_adapter_layout, null);
			holder.mSelectWarItemBT = (ImageView) convertView.findViewById(R.id.mSelectWarItemBT);
			holder.mRankNameTV = (TextView) convertView.findViewById(R.id.mRankNameTV);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		if (isShowRB) {
			holder.mSelectWarItemBT.setVisibility(View.VISIBLE);
		} else {
			holder.mSelectWarItemBT.setVisibility(View.GONE);
		}

		// A selected row gets a grey background and a checked box. Both branches set both
		// properties, so a recycled row never keeps the look of the position it showed before.
		if (mSelectArr.get(position)) {
			convertView.setBackgroundColor(Color.parseColor("#DDDFE4"));
			holder.mSelectWarItemBT.setBackgroundResource(R.drawable.goods_cb_checked);
		} else {
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
			holder.mSelectWarItemBT.setBackgroundResource(R.drawable.goods_cb_unchecked);
		}

		// The listener is set again on each bind, so it toggles the position this row shows now,
		// not the one it was inflated for.
		holder.mSelectWarItemBT.setOnClickListener(new View.OnClickListener() {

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
					mListener.onSelectCallback(mSelectRankList);
				}
			}
		});
		
		RankResultVO vo = mRankListVOs.get(position);
		if(vo != null){
			holder.mRankNameTV.setText(vo.getRank_name());
		}

		// A click on the whole row does the same toggle as the check box, so selection still works
		// while the box is hidden.
		convertView.setOnClickListener(new View.OnClickListener() {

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
					mListener.onSelectCallback(mSelectRankList);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView mRankNameTV;
		ImageView mSelectWarItemBT;
	}

	public void setShowSelectBtn(boolean isShow) {
		this.isShowRB = isShow;
		notifyDataSetChanged();
	}

	/**
	 * mSelectRankList then holds all the items or none. No callback fires.
	 */
	public void setSelectAll(boolean status) {
		// The list is cleared first, so select-all rebuilds it in row order with no leftovers.
		// When status is false, the loop then only resets the flags.
		mSelectRankList.clear();
		for (int i = 0; i < mRankListVOs.size(); i++) {
			mSelectArr.put(i, status);
			setSelectData(i, status);
		}
		notifyDataSetChanged();
	}

	public void setSelectPosition(int position, boolean status) {
		// Only the flag changes here; callers pair this with setSelectData to keep mSelectRankList
		// in step.
		mSelectArr.put(position, status);
		notifyDataSetChanged();
	}

	/**
	 * Clears the flags and mSelectRankList.
	 */
	public void clearSelectPosition() {
		mSelectArr.clear();
		mSelectRankList.clear();
		notifyDataSetChanged();
	}

	/**
	 * contains keeps the same record from being added twice. Both contains and remove match
	 * records by equals.
	 */
	private void setSelectData(int position, boolean status) {
		RankResultVO vo = mRankListVOs.get(position);
		if (status) {
			if (!mSelectRankList.contains(vo)) {
				mSelectRankList.add(vo);
			}
		} else {
			mSelectRankList.remove(vo);
		}
	}


	/**
	 * Receives the live selection list after each tap on a row or check box.
	 */
	public interface OnSelectListener{

		public void onSelectCallback(ArrayList<RankResultVO> data);
	}

}
