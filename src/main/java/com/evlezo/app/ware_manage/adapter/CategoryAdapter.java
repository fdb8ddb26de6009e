/*
 * Binds a list of category items, either GoodsItemVO or ShopItemVO, to rows of
 * category_list_view_item and highlights at most one selected row by its position. A row tap first
 * marks that position through setSelectPosition, then reports the item's cat id, name and parent
 * id to OnItemListener.onItemCallback. In page mode 7 a separate edit label reports the id and
 * name through editCallback. The mode is fixed at construction and decides whether the edit label
 * or the next arrow shows. updateAdapter swaps the list and drops the selection.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.evlezo.app.R;
import com.evlezo.app.ware_manage.vo.GoodsItemVO;
import com.evlezo.app.ware_manage.vo.ShopItemVO;

import java.util.ArrayList;

public class CategoryAdapter<T> extends BaseAdapter {
	
	/**
	 * Page mode from the constructor; only 7 and 8 change the row layout, and any other value
	 * hides the next arrow.
	 */
	private int mType; 
	private OnItemListener mListener;
	private ArrayList<T> mGoogsVOs;
	private Activity mActivity;
	/**
	 * Positions flagged true are drawn in the selected text colour; setSelectPosition keeps at
	 * most one entry here.
	 */
	private SparseBooleanArray mSelectPositionArray = new SparseBooleanArray();
	
	/**
	 * @param activity
	 * @param listener
	 * @param page  7: shows the edit button  8: shows the next arrow
	 */
	public CategoryAdapter(Activity activity, OnItemListener listener, int page){
		this.mType = page;
		this.mActivity = activity;
		this.mListener = listener;
	}
	
	public void updateAdapter(ArrayList<T> shopVOs){
		// The selection is cleared before the swap so a highlighted index doesn't carry over onto
		// a different item that sits at the same position in the new list.
		mSelectPositionArray.clear();
		mGoogsVOs = shopVOs;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mGoogsVOs != null ? mGoogsVOs.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mGoogsVOs != null ? mGoogsVOs.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they don't stay tied to an item across updateAdapter.
		return mGoogsVOs == null ? 0 : position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.category_list_view_item, null);
			viewHolder.mWareNameTV = (TextView) convertView.findViewById(R.id.mWareNameTV);
			viewHolder.mEditNameTV = (TextView) convertView.findViewById(R.id.mEditNameTV);
			viewHolder.mNextBtnIV = (ImageView) convertView.findViewById(R.id.mNextBtnIV);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// SparseBooleanArray.get returns false for positions never set, so every row except the
		// flagged one takes the default colour. Both branches set a colour because a recycled view
		// may still carry the other one.
		if(mSelectPositionArray.get(position)){
			viewHolder.mWareNameTV.setTextColor(Color.parseColor("#E60011"));
		}else{
			viewHolder.mWareNameTV.setTextColor(Color.parseColor("#333333"));
		}
		final T item = mGoogsVOs.get(position);
		String catName = "";
		// Any item that isn't a GoodsItemVO is cast to ShopItemVO; a null item falls to this else
		// branch and leaves the name empty.
		if(item != null && (item instanceof GoodsItemVO)){
			GoodsItemVO vo = (GoodsItemVO)item;
			if(vo != null){
				catName = vo.getCat_name();
			}
		}else{
			ShopItemVO vo = (ShopItemVO)item;
			if(vo != null){
				catName = vo.getCat_name();
			}
		}
		viewHolder.mWareNameTV.setText(catName);
		// The listener is attached again on every bind so the captured position and item belong to
		// this row, not to the row the recycled view held before.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selection only moves when a listener is set, so without one a tap changes
				// nothing.
				if(mListener != null){
					setSelectPosition(position);
					if(item != null && (item instanceof GoodsItemVO)){
						GoodsItemVO vo = (GoodsItemVO)item;
						mListener.onItemCallback(position, vo.getCat_id(), vo.getCat_name(),vo.getParent_id());
					}else{
						ShopItemVO vo = (ShopItemVO)item;
						mListener.onItemCallback(position, vo.getCat_id(), vo.getCat_name(),vo.getParent_id());
					}
				}
			}
		});
		
		// Each branch sets the arrow's visibility explicitly because a recycled view keeps
		// whatever its last bind left.
		if(7 == mType){
			viewHolder.mNextBtnIV.setVisibility(View.GONE);
			viewHolder.mEditNameTV.setVisibility(View.VISIBLE);
			viewHolder.mEditNameTV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					if(item != null && (item instanceof GoodsItemVO)){
						GoodsItemVO vo = (GoodsItemVO)item;
						mListener.editCallback(vo.getCat_id(),vo.getCat_name());
					}else{
						ShopItemVO vo = (ShopItemVO)item;
						mListener.editCallback(vo.getCat_id(), vo.getCat_name());
					}
				}
			});
		}else if(8 == mType){
			viewHolder.mNextBtnIV.setVisibility(View.VISIBLE);
		}else{
			viewHolder.mNextBtnIV.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * onItemCallback reports a row tap with its position, cat id, name and parent id; editCallback
	 * reports a tap on the edit label, which only shows in mode 7.
	 */
	public interface OnItemListener{
		public void editCallback(String cateId,String cateName);
		public void onItemCallback(int position, String cateId, String cateName,String pid);
	}
	
	/**
	 * Single selection: clearing first lets the new position replace any earlier one, and
	 * notifyDataSetChanged redraws so the old row loses its highlight.
	 */
	public void setSelectPosition(int position){
		mSelectPositionArray.clear();
		mSelectPositionArray.put(position, true);
		notifyDataSetChanged();
	}
	
	class ViewHolder{
		TextView mWareNameTV;
		TextView mEditNameTV;
		ImageView mNextBtnIV;
	}

}
