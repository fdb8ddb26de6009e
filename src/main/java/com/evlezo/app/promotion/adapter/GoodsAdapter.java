/*
 * Renders goods rows showing thumbnail, name, price, stock and sales, and tracks a multi-selection
 * in two parallel structures. mSelectArr maps row positions to checked flags and drives the row
 * colour and checkbox drawable; mSelectWareList holds the checked items and is reported to the
 * listener. Tapping the checkbox toggles both structures and passes the list to onSelectCallback.
 * Tapping the row does the same, except when mPage is 1, where it passes only that row's item to
 * onSingleCallback. Flags are keyed by position, so updaAdapter leaves them applying to whatever
 * items now sit at those positions.
 */
package com.evlezo.app.promotion.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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

public class GoodsAdapter extends BaseAdapter {
    /**
     * Mode switch read on row taps: 1 means single pick, any other value means toggling the
     * selection.
     */
    private int mPage = -1;
    private ArrayList<WareItemVO> mWareListVOs;
    private Context context;
    private RequestQueue queue;
    private ImageLoader imageLoader;
    /**
     * Controls checkbox visibility; it is applied on every bind.
     */
    private boolean isShowRB = false;
    private OnSelectListener mListener;
    /**
     * Positions never set read as false, so rows start unchecked.
     */
    private SparseBooleanArray mSelectArr = new SparseBooleanArray();
    /**
     * The listener always receives this same list object, so a reference it keeps changes with
     * later toggles and clears.
     */
    private ArrayList<WareItemVO> mSelectWareList = new ArrayList<>();

    public interface OnSelectListener {
        void onSelectCallback(ArrayList<WareItemVO> selectWareList);

        void onSingleCallback(WareItemVO selectWareItem);
    }

    public GoodsAdapter(Context context, ArrayList<WareItemVO> wareListVOs, OnSelectListener listener,
            int page) {
        this.context = context;
        this.mWareListVOs = wareListVOs;
        this.mListener = listener;
        this.mPage = page;
        queue = SellerApplication.getInstence().getRequestQueue();
        this.imageLoader = new ImageLoader(queue, new BitmapCache());
    }

    public void updaAdapter(ArrayList<WareItemVO> wareListVOs) {
        this.mWareListVOs = wareListVOs;
        notifyDataSetChanged();
    }

    public void setShowSelectBtn(boolean isShow) {
        // The redraw makes every visible row apply the new visibility.
        isShowRB = isShow;
        notifyDataSetChanged();
    }

    /**
     * 修改全选; mSelectWareList then holds all the items or none.
     *
     * @param status
     */
    public void setSelectAll(boolean status) {
        // Clearing first means the list ends up holding exactly every item when status is true.
        // Example: with 3 rows and true, flags 0 to 2 are set and the list holds 3 items. The list
        // must be non-null, and the listener is not called.
        mSelectWareList.clear();
        for (int i = 0; i < mWareListVOs.size(); i++) {
            mSelectArr.put(i, status);
            setSelectData(i, status);
        }
        notifyDataSetChanged();
    }

    /**
     * 修改单选
     *
     * @param position
     * @param status
     */
    public void setSelectPosition(int position, boolean status) {
        // Only the flag changes here; the tap handlers pair this call with setSelectData so the
        // item list stays in step.
        mSelectArr.put(position, status);
        notifyDataSetChanged();
    }

    /**
     * Clears the flags and mSelectWareList.
     */
    public void clearSelectPosition() {
        // Resets both structures together but does not notify the listener.
        mSelectArr.clear();
        mSelectWareList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mWareListVOs != null ? mWareListVOs.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mWareListVOs != null ? mWareListVOs.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return mWareListVOs == null ? 0 : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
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

        // Visibility is set on every bind because a recycled row may carry the other state.
        if (isShowRB) {
            holder.mSelectWarItemBT.setVisibility(View.VISIBLE);
        } else {
            holder.mSelectWarItemBT.setVisibility(View.GONE);
        }
        // Both branches set the background and drawable, so a recycled row does not keep a stale
        // checked look.
        if (mSelectArr.get(position)) {
            convertView.setBackgroundColor(Color.parseColor("#DDDFE4"));
            holder.mSelectWarItemBT.setBackgroundResource(R.drawable.goods_cb_checked);
        } else {
            convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.mSelectWarItemBT.setBackgroundResource(R.drawable.goods_cb_unchecked);
        }
        // A new listener is attached on each bind, holding this call's position and replacing the
        // one on the recycled view.
        holder.mSelectWarItemBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectArr.get(position)) {
                    setSelectPosition(position, false);
                    setSelectData(position, false);
                } else {
                    setSelectPosition(position, true);
                    setSelectData(position, true);
                }
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onSelectCallback(mSelectWareList);
                }
            }
        });

        final WareItemVO vo = mWareListVOs.get(position);
        if (vo != null) {
            holder.mWareIcon.setDefaultImageResId(R.drawable.default_image);
            holder.mWareIcon.setErrorImageResId(R.drawable.default_image);
            String imgUrl = "http://www.shop.example/" + vo.getGoods_thumb();
            holder.mWareIcon.setImageUrl(imgUrl, imageLoader);
            holder.mWareNameTV.setText(vo.getGoods_name());
            String price = vo.getShop_price();
            // A null or empty price is shown as 0.00 after the currency sign.
            holder.mPriceTV.setText("￥" + (TextUtils.isEmpty(price) ? "0.00" : price));
            holder.mStockTV.setText("库存: " + vo.getGoods_number());
            holder.mVolumeTV.setText("销量: " + vo.getSales_volume());
        }
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In single-pick mode the selection state is left untouched.
                if (1 == mPage) {
                    if (mListener != null) {
                        mListener.onSingleCallback(vo);
                    }
                } else {
                    if (mSelectArr.get(position)) {
                        setSelectPosition(position, false);
                        setSelectData(position, false);
                    } else {
                        setSelectPosition(position, true);
                        setSelectData(position, true);
                    }
                    notifyDataSetChanged();
                    if (mListener != null) {
                        mListener.onSelectCallback(mSelectWareList);
                    }
                }

            }
        });

        return convertView;
    }

    /**
     * Adds when checked and not already present, removes when unchecked. Both use WareItemVO
     * equality, so duplicates are never added.
     */
    private void setSelectData(int position, boolean isCheck) {
        // The position must be within the current list.
        WareItemVO vo = mWareListVOs.get(position);
        if (isCheck && !mSelectWareList.contains(vo)) {
            mSelectWareList.add(vo);
        } else if (!isCheck) {
            // ArrayList.remove(Object) removes only the first equal item.
            mSelectWareList.remove(vo);
        }
    }

    class ViewHolder {
        ImageView mSelectWarItemBT;
        NetworkImageView mWareIcon;
        TextView mWareNameTV;
        TextView mPriceTV;
        TextView mStockTV;
        TextView mVolumeTV;
    }
}
