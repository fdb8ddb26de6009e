/*
 * Renders WareItemVO goods as list rows from goods_adapter_layout, filling in only the thumbnail
 * and name. Thumbnails load through a Volley ImageLoader built in the constructor from the
 * app-wide request queue. updaAdapter swaps the backing list and redraws, and getView reuses
 * recycled rows through a ViewHolder stored in each row's tag.
 */
package com.evlezo.app.promotion.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.evlezo.app.R;
import com.evlezo.app.home.activity.SellerApplication;
import com.evlezo.app.utils.image.BitmapCache;
import com.evlezo.app.ware_manage.vo.WareItemVO;

import java.util.ArrayList;

public class CheckGoodsAdapter extends BaseAdapter {
    private int mPage = -1;
    private ArrayList<WareItemVO> mWareListVOs;
    private Context context;
    private RequestQueue queue;
    private ImageLoader imageLoader;
    private boolean isShowRB = false;
    private OnSelectListener mListener;
    private SparseBooleanArray mSelectArr = new SparseBooleanArray();
    private ArrayList<WareItemVO> mSelectWareList = new ArrayList<>();

    public interface OnSelectListener {
        void onSelectCallback(ArrayList<WareItemVO> selectWareList);

        void onSingleCallback(WareItemVO selectWareItem);
    }

    /**
     * The list reference is stored as given, so items added to that same list appear after the
     * next notifyDataSetChanged.
     */
    public CheckGoodsAdapter(Context context, ArrayList<WareItemVO> wareListVOs, OnSelectListener listener,
            int page) {
        this.context = context;
        this.mWareListVOs = wareListVOs;
        this.mListener = listener;
        this.mPage = page;
        // The app's shared Volley queue; each adapter keeps its own bitmap cache.
        queue = SellerApplication.getInstence().getRequestQueue();
        this.imageLoader = new ImageLoader(queue, new BitmapCache());
    }

    /**
     * The list reference is replaced, not merged; a null list gives zero rows.
     */
    public void updaAdapter(ArrayList<WareItemVO> wareListVOs) {
        this.mWareListVOs = wareListVOs;
        notifyDataSetChanged();
    }

    public void setShowSelectBtn(boolean isShow) {
    }

    public void setSelectPosition(int position, boolean status) {

    }

    public void clearSelectPosition() {

    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of throwing.
        return mWareListVOs != null ? mWareListVOs.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mWareListVOs != null ? mWareListVOs.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable across list changes.
        return mWareListVOs == null ? 0 : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only for a new row. A recycled row gets its cached
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null parent, the layout's root LayoutParams are not applied.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.goods_adapter_layout, null);
            holder.mSelectWarItemBT = (ImageView) convertView.findViewById(R.id.mSelectWarItemBT);
            holder.mWareIcon = (NetworkImageView) convertView.findViewById(R.id.mWareIcon);
            holder.mWareNameTV = (TextView) convertView.findViewById(R.id.mWareNameTV);
            holder.mPriceTV = (TextView) convertView.findViewById(R.id.mPriceTV);
            holder.mStockTV = (TextView) convertView.findViewById(R.id.mStockTV);
            holder.mVolumeTV = (TextView) convertView.findViewById(R.id.mVolumeTV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry skips the binding, so a recycled row keeps the previous item's image and
        // name.
        final WareItemVO vo = mWareListVOs.get(position);
        if (vo != null) {
            // The placeholder shows while the image loads and also when loading fails.
            holder.mWareIcon.setDefaultImageResId(R.drawable.default_image);
            holder.mWareIcon.setErrorImageResId(R.drawable.default_image);
            // The thumbnail path from the item is appended to a fixed host prefix to form the
            // image URL.
            String imgUrl = "http://www.shop.example/" + vo.getGoods_thumb();
            // Rebinding the NetworkImageView to this row's URL makes a recycled row show the
            // current item's image.
            holder.mWareIcon.setImageUrl(imgUrl, imageLoader);
            holder.mWareNameTV.setText(vo.getGoods_name());
        }
        return convertView;
    }

    private void setSelectData(int position, boolean status) {
    }

    /**
     * Caches the child views so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView mSelectWarItemBT;
        NetworkImageView mWareIcon;
        TextView mWareNameTV;
        TextView mPriceTV;
        TextView mStockTV;
        TextView mVolumeTV;
    }
}
