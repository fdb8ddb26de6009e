package com.evlezo.app.ware_manage.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evlezo.app.R;

import java.util.ArrayList;

/**
 * 商品上架相册Adapter
 */
public class UPShelfAlbumAdapter extends BaseAdapter {
	/**
	 * Holds local file paths plus the "add_icon" placeholder, not VO objects.
	 */
	private ArrayList<String> mAlbumVOs;
	private LayoutInflater mInflater;
	private OnItemListener mListener;
	
	public UPShelfAlbumAdapter(Activity activity, OnItemListener listener){
		this.mListener = listener;
		this.mInflater = LayoutInflater.from(activity);
	}
	
	/**
	 * This sets the list without notifying, so call it before the adapter is attached. Use
	 * updateAdapter afterwards.
	 */
	public void initData(ArrayList<String> albumVOs){
		this.mAlbumVOs = albumVOs;
	}
	
	public void updateAdapter(ArrayList<String> albumVOs){
		this.mAlbumVOs = albumVOs;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mAlbumVOs != null ? mAlbumVOs.size() : 0;
	}
	
	@Override
	public Object getItem(int position) {
		return mAlbumVOs != null ? mAlbumVOs.get(position) : null;
	}
	
	@Override
	public long getItemId(int position) {
		return mAlbumVOs == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.upshelf_album_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.mAlbumIV = (ImageView) convertView.findViewById(R.id.mAlbumIV);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		String albumVO = mAlbumVOs.get(position);
		// Null or empty entries get no new image and no click listener in this bind.
		if(!TextUtils.isEmpty(albumVO)){
			if(!"add_icon".equals(albumVO)){
				// The file is decoded on every bind. If decodeFile cannot read it, it returns null
				// and the cell shows no image.
				Bitmap bm = BitmapFactory.decodeFile(albumVO);
				viewHolder.mAlbumIV.setImageBitmap(bm);
			}else{
				viewHolder.mAlbumIV.setImageResource(R.drawable.add_albuimg);
			}
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mListener != null){
						// As in GoodsAlbumAdapter, a click passes the whole path list, not the
						// clicked index.
						mListener.onGridViewItem(mAlbumVOs);
					}
				}
			});
		}
		return convertView;
	}
	
	
	public interface OnItemListener{
		public void onGridViewItem(ArrayList<String> albumVOs);
	}

	
	class ViewHolder{
		private ImageView mAlbumIV;
	}

}
