/*
 * Shows ShopItemVO category names and highlights the row that was tapped last. A tap records the
 * position through setSelectPosition, which redraws the list; no listener is called, so the
 * selection only shows in the row colours. updateAdapter replaces the list but keeps the flagged
 * position.
 */
package com.evlezo.app.ware_manage.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlezo.app.R;
import com.evlezo.app.ware_manage.vo.ShopItemVO;

import java.util.ArrayList;

public class CategorySonAdapter extends BaseAdapter {

	private ArrayList<ShopItemVO> mShopVOs;
	private Activity mActivity;
	private SparseBooleanArray mSelectPositionArray = new SparseBooleanArray();
	
	public CategorySonAdapter(Activity activity){
		this.mActivity = activity;
	}
	
	/**
	 * The selection array isn't cleared here, so a flagged index stays highlighted on whichever
	 * item occupies it in the new list.
	 */
	public void updateAdapter(ArrayList<ShopItemVO> shopVOs){
		mShopVOs = shopVOs;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mShopVOs != null ? mShopVOs.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mShopVOs != null ? mShopVOs.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return mShopVOs == null ? 0 : position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.category_list_view_item, null);
			viewHolder.mWareNameTV = (TextView) convertView.findViewById(R.id.mWareNameTV);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Unset positions read as false, so only the flagged row takes the selected colour; both
		// colours are set because views are recycled.
		if(mSelectPositionArray.get(position)){
			viewHolder.mWareNameTV.setTextColor(Color.parseColor("#E60011"));
		}else{
			viewHolder.mWareNameTV.setTextColor(Color.parseColor("#333333"));
		}
		final ShopItemVO vo = mShopVOs.get(position);
		if(vo != null){
			viewHolder.mWareNameTV.setText(vo.getCat_name());
		}
		// The listener is set again on every bind so it captures this row's position rather than
		// the position the recycled view held before.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectPosition(position);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Holds at most one flagged position: the clear drops the previous selection before the new
	 * one is stored.
	 */
	public void setSelectPosition(int position){
		mSelectPositionArray.clear();
		mSelectPositionArray.put(position, true);
		notifyDataSetChanged();
	}
	
	class ViewHolder{
		TextView mWareNameTV;
	}

}
