/*
 * Shows a grid of images read from local file paths and draws the add_icon marker as an add tile.
 * Each bind decodes its file with BitmapFactory. A tap on any non-empty entry passes the whole
 * path list to OnItemListener.onGridViewItem. initData sets the list without a redraw, while
 * updateAdapter sets it and notifies.
 */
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
	private ArrayList<String> mAlbumPaths;
	private LayoutInflater mInflater;
	private OnItemListener mListener;
	
	public UPShelfAlbumAdapter(Activity activity, OnItemListener listener){
		this.mListener = listener;
		this.mInflater = LayoutInflater.from(activity);
	}
	
	/**
	 * No notifyDataSetChanged here, so this suits setting the list before the adapter is attached.
	 */
	public void initData(ArrayList<String> albumPaths){
		this.mAlbumPaths = albumPaths;
	}
	
	public void updateAdapter(ArrayList<String> albumPaths){
		this.mAlbumPaths = albumPaths;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mAlbumPaths != null ? mAlbumPaths.size() : 0;
	}
	
	@Override
	public Object getItem(int position) {
		return mAlbumPaths != null ? mAlbumPaths.get(position) : null;
	}
	
	@Override
	public long getItemId(int position) {
		return mAlbumPaths == null ? 0 : position;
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
		
		String albumPath = mAlbumPaths.get(position);
		// A null or empty path skips both the image and the click listener.
		if(!TextUtils.isEmpty(albumPath)){
			if(!"add_icon".equals(albumPath)){
				// The file is decoded at full size on every bind, with no cache; decodeFile
				// returns null for a file it can't decode, which leaves the view with no image.
				Bitmap bm = BitmapFactory.decodeFile(albumPath);
				viewHolder.mAlbumIV.setImageBitmap(bm);
			}else{
				viewHolder.mAlbumIV.setImageResource(R.drawable.add_albuimg);
			}
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mListener != null){
						// The whole path list goes to the listener, not the tapped path.
						mListener.onGridViewItem(mAlbumPaths);
					}
				}
			});
		}
		return convertView;
	}
	
	
	public interface OnItemListener{
		public void onGridViewItem(ArrayList<String> albumPaths);
	}

	
	class ViewHolder{
		private ImageView mAlbumIV;
	}

}
