/*
 * Lists ShopItemVO category names for filtering and highlights at most one chosen row. It sets no
 * click listeners of its own, so the caller marks a choice with setSelectPosition and removes it
 * with clearSelectPosition, and both of these redraw. The list is fixed at construction.
 */
package com.evlezo.app.ware_manage.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlezo.app.R;
import com.evlezo.app.ware_manage.vo.ShopItemVO;

import java.util.ArrayList;

/**
 * 商品分类筛选Adapter
 */
public class WareFilterAdapter extends BaseAdapter {

	private ArrayList<ShopItemVO> mShopCategoryVOs;
	private Activity mActivity;
	private SparseBooleanArray mSelectPositionArray = new SparseBooleanArray();
	
	public WareFilterAdapter(Activity activity, ArrayList<ShopItemVO> shopCategoryVOs){
		this.mActivity = activity;
		this.mShopCategoryVOs = shopCategoryVOs;
	}
	
	@Override
	public int getCount() {
		return mShopCategoryVOs != null ? mShopCategoryVOs.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mShopCategoryVOs != null ? mShopCategoryVOs.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return mShopCategoryVOs == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.ware_filter_list_view_item, null);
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
		ShopItemVO shopVO = mShopCategoryVOs.get(position);
		if(shopVO != null){
			viewHolder.mWareNameTV.setText(shopVO.getCat_name());
		}
		
		return convertView;
	}
	
	
	/**
	 * The clear makes this single-choice: a new position replaces the old one.
	 */
	public void setSelectPosition(int position){
		mSelectPositionArray.clear();
		mSelectPositionArray.put(position, true);
		notifyDataSetChanged();
	}
	
	/**
	 * Leaves no row highlighted, so every row goes back to the default colour.
	 */
	public void clearSelectPosition(){
		mSelectPositionArray.clear();
		notifyDataSetChanged();
	}
	
	class ViewHolder{
		TextView mWareNameTV;
	}

}
