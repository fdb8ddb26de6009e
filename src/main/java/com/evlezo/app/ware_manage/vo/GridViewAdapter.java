/*
 * Feeds a grid with one NetworkImageView per URL in the given list. Row views are reused through a
 * ViewHolder tag, and each image is loaded by a Volley ImageLoader over the app's shared request
 * queue. The list is held by reference, so changes to it appear after notifyDataSetChanged.
 */
package com.evlezo.app.ware_manage.vo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.evlezo.app.R;
import com.evlezo.app.home.activity.SellerApplication;
import com.evlezo.app.utils.image.BitmapCache;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    private List<String> mImageUrls;
    private Activity mActivity;
    private RequestQueue mQueue;
    private ImageLoader mImageLoader;

    public GridViewAdapter(Activity activity, List<String> imageUrls) {
        mActivity = activity;
        mImageUrls = imageUrls;
        // Every adapter uses the app's shared request queue, so a new adapter on a refresh starts no threads.
        mQueue = SellerApplication.getInstence().getRequestQueue();
        // Each adapter builds its own ImageLoader with a new BitmapCache instance.
        mImageLoader = new ImageLoader(mQueue, new BitmapCache());
    }

    @Override
    public int getCount() {
        // A null list reports zero items, so the grid makes no getView calls for it.
        return mImageUrls != null ? mImageUrls.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mImageUrls != null ? mImageUrls.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return mImageUrls == null ? 0 : position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means there is no row to recycle. The layout is inflated and its image view
        // is stored in a ViewHolder tag, so later binds skip findViewById.
        if (view == null) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.grid_view_item_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.mWareImage = (NetworkImageView) view.findViewById(R.id.mWareImage);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        String imageUrl = mImageUrls.get(position);
        // The placeholder and error images are set on every bind, so a recycled view shows the
        // launcher icon rather than its previous picture while the new URL loads or if it fails.
        viewHolder.mWareImage.setDefaultImageResId(R.drawable.ic_launcher);
        viewHolder.mWareImage.setErrorImageResId(R.drawable.ic_launcher);
        viewHolder.mWareImage.setImageUrl(imageUrl, mImageLoader);

        return view;
    }

    class ViewHolder {
        NetworkImageView mWareImage;
    }
}
