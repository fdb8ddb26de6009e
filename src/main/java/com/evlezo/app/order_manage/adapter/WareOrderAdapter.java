package com.evlezo.app.order_manage.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.evlezo.app.R;
import com.evlezo.app.home.activity.SellerApplication;
import com.evlezo.app.order_manage.vo.OrderGoodsVO;
import com.evlezo.app.utils.OrderUtil;
import com.evlezo.app.utils.image.BitmapCache;

import java.util.List;

/**
 * Binds order goods items to list rows, each showing the item's name, ￥ price, x quantity and a
 * network image. The constructor keeps the caller's list by reference and builds an image loader.
 * Rows are recycled, with their child views cached in a holder kept in the row tag.
 */
public class WareOrderAdapter extends BaseAdapter{

	private RequestQueue mQueue;
	private ImageLoader mImageLoader;
	private Activity mActivity;
	private List<OrderGoodsVO> orderGoodsList;

	public WareOrderAdapter(Activity activity, List<OrderGoodsVO> orderGoodsList){
		this.mActivity = activity;
		this.orderGoodsList = orderGoodsList;

		// The app's shared request queue; each adapter keeps its own bitmap cache.
		mQueue = SellerApplication.getInstence().getRequestQueue();
		mImageLoader = new ImageLoader(mQueue, new BitmapCache());
	}

	@Override
	public int getCount() {
		// A null list reads as zero rows.
		return orderGoodsList != null ? orderGoodsList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return orderGoodsList != null ? orderGoodsList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so they shift whenever the list changes.
		return orderGoodsList == null ? 0 : position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHodler viewHodler = null;
		// Inflation and view lookup happen only for a new row; a recycled one already carries its
		// holder.
		if(view == null){
			view = LayoutInflater.from(mActivity).inflate(R.layout.ware_order_item_layout, null);
			viewHodler = new ViewHodler();
			viewHodler.mWareImage = (NetworkImageView)view.findViewById(R.id.mWareImage);
			viewHodler.mWareName = (TextView)view.findViewById(R.id.mWareName);
			viewHodler.mTotalMoneyTV = (TextView)view.findViewById(R.id.mTotalMoneyTV);
			viewHodler.mTotalNumberTV = (TextView)view.findViewById(R.id.mTotalNumberTV);
			view.setTag(viewHodler);
		}else{
			viewHodler = (ViewHodler) view.getTag();
		}

		// A null item skips binding, so a recycled row keeps the content of its previous item.
		OrderGoodsVO orderGoodsVO = orderGoodsList.get(position);
		if(orderGoodsVO != null){
			viewHodler.mWareName.setText(orderGoodsVO.getGoods_name());
			viewHodler.mTotalMoneyTV.setText("￥" + orderGoodsVO.getGoods_price());
			viewHodler.mTotalNumberTV.setText("x" + orderGoodsVO.getGoods_number());

			// Loading and failure both show the placeholder, so a reused row shows it until the
			// new image arrives.
			viewHodler.mWareImage.setDefaultImageResId(R.drawable.default_image);
			viewHodler.mWareImage.setErrorImageResId(R.drawable.default_image);
			viewHodler.mWareImage.setImageUrl(OrderUtil.getImgHttpUrl(orderGoodsVO.getGoods_img_url()), mImageLoader);
		}

		return view;
	}

	/**
	 * Stores the row's image and text views so binding avoids repeated lookups.
	 */
	class ViewHodler{
		NetworkImageView mWareImage;
		TextView mWareName;
		TextView mTotalMoneyTV, mTotalNumberTV;
	}

}
