/*
 * Builds one list row per order, showing the buyer's mobile number, the status name, the date as
 * yyyy-MM-dd, the order number, a strip with one image per goods item, and a formatted total of
 * item count and order amount. A tap on the row, and on its "more" icon, is passed to an
 * OnClickItemListener with the row position. The "more" tap also carries the page flag given to
 * the constructor. isDispMore decides whether the icon is shown, and isShowDispMore can change it
 * between redraws. Every getView call inflates a new row, so each image strip starts empty.
 */
package com.evlezo.app.order_manage.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.evlezo.app.R;
import com.evlezo.app.home.activity.SellerApplication;
import com.evlezo.app.order_manage.vo.OrderGoodsVO;
import com.evlezo.app.order_manage.vo.OrderVO;
import com.evlezo.app.utils.CommonUtil;
import com.evlezo.app.utils.OrderUtil;
import com.evlezo.app.utils.image.BitmapCache;

import java.util.List;

public class OrderPublicAdapter extends BaseAdapter{

	private RequestQueue mQueue;
	private ImageLoader mImageLoader;
	
	private Activity mActivity;
	private OnClickItemListener mListener;
	private List<OrderVO> mOrderVOList;
	/**
	 * Page flag handed back in onMoreClick; the four-argument constructor leaves it at 1.
	 */
	private int mTag = 1;
	
	//是否显示按钮（默认不显示）
	private boolean isDispMore = false;
	
	public OrderPublicAdapter(Activity mActivity, List<OrderVO> mOrderVOList, OnClickItemListener mListener, int mTag, boolean isDispMore) {
		
		this.mOrderVOList = mOrderVOList;
		this.mActivity = mActivity;
		this.mListener = mListener;
		this.isDispMore = isDispMore;
		this.mTag = mTag;
		
		mQueue = SellerApplication.getInstence().getRequestQueue();
		mImageLoader = new ImageLoader(mQueue, new BitmapCache());
	}
	
	public OrderPublicAdapter(Activity mActivity, List<OrderVO> mOrderVOList, OnClickItemListener mListener, boolean isDispMore) {
		
		this.mOrderVOList = mOrderVOList;
		this.mActivity = mActivity;
		this.mListener = mListener;
		this.isDispMore = isDispMore;
		
		mQueue = SellerApplication.getInstence().getRequestQueue();
		mImageLoader = new ImageLoader(mQueue, new BitmapCache());
	}
	
	/**
	 * Affects only rows built after the call, so the list must be redrawn for shown rows to
	 * change.
	 */
	public void isShowDispMore(boolean isDispMore){
		this.isDispMore = isDispMore;
	}
	
	@Override
	public int getCount() {
		return mOrderVOList != null ? mOrderVOList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mOrderVOList != null ? mOrderVOList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return mOrderVOList == null ? 0 : position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		// convertView is ignored, so images are never appended to a strip that already holds
		// another order's images.
		View view = LayoutInflater.from(mActivity).inflate(R.layout.order_public_list_view_item, null);
		TextView mPhoneNumberTV = (TextView)view.findViewById(R.id.mPhoneNumberTV);
		TextView mWaitPaymentTV = (TextView)view.findViewById(R.id.mWaitPaymentTV);
		TextView mDateTV = (TextView)view.findViewById(R.id.mDateTV);
		TextView mOrderNumberTV = (TextView)view.findViewById(R.id.mOrderNumberTV);
		TextView mWareDepictTV = (TextView)view.findViewById(R.id.mWareDepictTV);
		TextView mTotalNumberTV = (TextView)view.findViewById(R.id.mTotalNumberTV);
		ImageView mMoreIV = (ImageView)view.findViewById(R.id.moreIV);
		LinearLayout mWareAlbumLayout = (LinearLayout)view.findViewById(R.id.mWareAlbumLayout);
		
		OrderVO orderVO = mOrderVOList.get(position);
		// For a null order, or one with no goods, the texts keep their layout values, but the row
		// still gets its click handlers below. The && check stops the goods list from being read
		// on a null order.
		if(orderVO != null && !orderVO.getOrderGoodsList().isEmpty()){
			// The first item supplies the description text, which is used only when the order has
			// exactly one item.
			OrderGoodsVO orderGoodsVO = orderVO.getOrderGoodsList().get(0);
			
			mPhoneNumberTV.setText(orderVO.getMobile());
			mWaitPaymentTV.setText(orderVO.getStatus_name());
			mDateTV.setText(CommonUtil.timeStamp2Date(orderVO.getAdd_time(), "yyyy-MM-dd"));
			mOrderNumberTV.setText(orderVO.getOrder_sn());
			
			// One params object is shared by every image added to this row; setMargins takes
			// pixels.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			params.setMargins(8, 8, 8, 8);
			// A single item shows its name and one image. With several items the description keeps
			// its layout text, and one image is added per item in list order, so three items give
			// three images.
			if(orderVO.getOrderGoodsList().size() == 1){
				mWareDepictTV.setText(orderGoodsVO.getGoods_name());
				NetworkImageView mImageView = new NetworkImageView(mActivity);
				mImageView.setDefaultImageResId(R.drawable.default_image);
				mImageView.setErrorImageResId(R.drawable.default_image);
				mImageView.setImageUrl(OrderUtil.getImgHttpUrl(orderGoodsVO.getGoods_img_url()), mImageLoader);
				mWareAlbumLayout.addView(mImageView, params);
			}else{
				for (int i = 0; i < orderVO.getOrderGoodsList().size(); i++) {
					NetworkImageView mImageView = new NetworkImageView(mActivity);
					mImageView.setDefaultImageResId(R.drawable.default_image);
					mImageView.setErrorImageResId(R.drawable.default_image);
					mImageView.setImageUrl(OrderUtil.getImgHttpUrl(orderVO.getOrderGoodsList().get(i).getGoods_img_url()), mImageLoader);
					mWareAlbumLayout.addView(mImageView, params);
				}
			}
			
			// The string resource takes two arguments: the item count summed by OrderUtil over all
			// goods, not the list size, and the order amount.
			mTotalNumberTV.setText(mActivity.getString(R.string.total_order_txt, 
					String.valueOf(OrderUtil.calculateOrderGoodsTotalCount(orderVO.getOrderGoodsList())), 
					orderVO.getOrder_amount()));
		}
		
		//listView item点击事件回调
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.onItemCallback(position);
				}
			}
		});
		
		//“更多”按钮回调
		if(isDispMore){
			mMoreIV.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mListener != null)
						mListener.onMoreClick(v, mTag, position);
				}
			});
		}else{
			mMoreIV.setVisibility(View.GONE);
		}
		
		return view;
	}

	/**
	 * onItemCallback fires for a row tap; onMoreClick fires with the tapped view, the adapter's
	 * page flag and the row position.
	 */
	public interface OnClickItemListener {
		public void onItemCallback(int position);
		public void onMoreClick(View v, int pageFlag, int position);
	}
	
}
