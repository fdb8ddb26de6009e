/*
 * Shows album thumbnails from AlbumVO entries in a grid, loading remote images through Volley's
 * ImageLoader on the app's request queue. An entry whose thumb URL is the add_icon marker shows a
 * local add image instead of starting a download. A tap on any tile hands the whole album list,
 * not the tapped position, to OnItemListener.onGridViewItem. initData sets the list without a
 * redraw, while updateAdapter sets it and notifies.
 */
package com.evlezo.app.ware_manage.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.evlezo.app.R;
import com.evlezo.app.home.activity.SellerApplication;
import com.evlezo.app.utils.image.BitmapCache;
import com.evlezo.app.ware_manage.vo.AlbumVO;

import java.util.ArrayList;

public class GoodsAlbumAdapter extends BaseAdapter {
	private ArrayList<AlbumVO> mAlbumVOs;
	private LayoutInflater mInflater;
	private OnItemListener mListener;
	private ImageLoader mImageLoader;
	
	public GoodsAlbumAdapter(Activity activity, OnItemListener listener){
		this.mListener = listener;
		this.mInflater = LayoutInflater.from(activity);
		// The app's shared request queue; each adapter instance keeps its own bitmap cache.
		RequestQueue queue = SellerApplication.getInstence().getRequestQueue();
		mImageLoader = new ImageLoader(queue, new BitmapCache());
	}
	
	/**
	 * Doesn't call notifyDataSetChanged, so it suits setting the list before the adapter is
	 * attached; later changes need updateAdapter to show.
	 */
	public void initData(ArrayList<AlbumVO> albumVOs){
		this.mAlbumVOs = albumVOs;
	}
	
	public void updateAdapter(ArrayList<AlbumVO> albumVOs){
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
			convertView = mInflater.inflate(R.layout.goods_album_preview, null);
			viewHolder = new ViewHolder();
			viewHolder.mAlbumIV = (NetworkImageView) convertView.findViewById(R.id.mAlbumIV);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		AlbumVO albumVO = mAlbumVOs.get(position);
		if(albumVO != null){
			
			String imgUrl = albumVO.getThumb_url();
			// The add_icon marker stands for the add-picture tile, which is drawn from a local
			// resource rather than fetched.
			if(!"add_icon".equals(imgUrl)){
				//加载图片
				viewHolder.mAlbumIV.setDefaultImageResId(R.drawable.default_image);
				viewHolder.mAlbumIV.setErrorImageResId(R.drawable.default_image);
				viewHolder.mAlbumIV.setImageUrl(imgUrl.contains("www.") ? imgUrl : "http://www.shop.example/" + imgUrl, mImageLoader);
			}else{
				viewHolder.mAlbumIV.setImageResource(R.drawable.add_albuimg);
			}
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mListener != null){
						// The listener gets the full list, so this call alone doesn't tell the
						// receiver which tile was tapped.
						mListener.onGridViewItem(mAlbumVOs);
					}
				}
			});
		}
		
		return convertView;
	}
	
	
	public interface OnItemListener{
		public void onGridViewItem(ArrayList<AlbumVO> albumVOs);
	}
	
	class ViewHolder{
		private NetworkImageView mAlbumIV;
	}

}
