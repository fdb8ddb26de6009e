/*
 * Lists promotion goods, each row showing name, promotional price, goods id, start and end times
 * formatted from timestamps, and a thumbnail. Tapping a row opens EditPromotionWareActivity with
 * that item's goods_id. The type given to the constructor or updateAdapter decides whether the
 * overFrameView overlay shows (2) or stays hidden. getView ignores convertView and builds every
 * row from scratch, adding one new NetworkImageView to its album layout.
 */
package com.evlezo.app.promotion.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.evlezo.app.R;
import com.evlezo.app.home.activity.SellerApplication;
import com.evlezo.app.promotion.activity.son_activity.EditPromotionWareActivity;
import com.evlezo.app.utils.CommonUtil;
import com.evlezo.app.utils.OrderUtil;
import com.evlezo.app.utils.image.BitmapCache;
import com.evlezo.app.ware_manage.vo.WareItemVO;

import java.util.List;

public class PromotionAdapter extends BaseAdapter {

    private Activity mActivity;
    private List<WareItemVO> mPromotionVOs;
    private int type = 0;
    private int value = 0;
    private ImageLoader mImageLoader;
    private RequestQueue mQueue;

    public PromotionAdapter(Activity activity, int type, List<WareItemVO> promotions) {
        this.mActivity = activity;
        this.mPromotionVOs = promotions;
        this.type = type;
        value = 0;
        this.mQueue = SellerApplication.getInstence().getRequestQueue();
        this.mImageLoader = new ImageLoader(mQueue, new BitmapCache());
    }

    /**
     * Type and list are replaced together before the redraw, so every row uses the new type.
     */
    public void updateAdapter(List<WareItemVO> promotions, int type) {
        this.type = type;
        this.mPromotionVOs = promotions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPromotionVOs != null ? mPromotionVOs.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return mPromotionVOs == null ? 0 : position;
    }

    @Override
    public Object getItem(int position) {
        // A null list yields the Integer 0 here, not null.
        return mPromotionVOs != null ? mPromotionVOs.get(position) : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating a fresh row on every call means the album layout starts empty, so the image
        // added below never piles up on top of an earlier one.
        convertView = LayoutInflater.from(mActivity).inflate(
                R.layout.promotion_adapter_item, null);
        RelativeLayout frameView = (RelativeLayout) convertView
                .findViewById(R.id.overFrameView);
        LinearLayout mWareAlbumLayout = (LinearLayout) convertView
                .findViewById(R.id.mWareAlbumLayout);
        TextView mWareNameTV = (TextView) convertView
                .findViewById(R.id.mWareNameTV);
        TextView mWarePriceTV = (TextView) convertView
                .findViewById(R.id.mWarePriceTV);
        final TextView mBeginTimeTV = (TextView) convertView
                .findViewById(R.id.mBeginTimeTV);
        final TextView mEndTimeTV = (TextView) convertView
                .findViewById(R.id.mEndTimeTV);
        final TextView mWareIdTV = (TextView) convertView
                .findViewById(R.id.mWareIdTV);
        // Only type 2 shows the overlay; any other value hides it.
        if (type == 2) {
            frameView.setVisibility(View.VISIBLE);
        } else {
            frameView.setVisibility(View.GONE);
        }
        // A null item leaves the row as inflated, with no text, image or click handler.
        final WareItemVO vo = mPromotionVOs.get(position);
        if (vo != null) {
            mWareNameTV.setText(vo.getGoods_name());
            // The price string is shown as given, after a currency sign.
            mWarePriceTV.setText("￥" + vo.getPromote_price());
            mWareIdTV.setText(vo.getGoods_id());
            // Both times are formatted with the pattern "yyyy-MM-dd HH:mm".
            mBeginTimeTV.setText("开始："
                    + CommonUtil.timeStamp2Date(vo.getPromote_start_date(),
                    "yyyy-MM-dd HH:mm"));
            mEndTimeTV.setText("结束："
                    + CommonUtil.timeStamp2Date(vo.getPromote_end_date(),
                    "yyyy-MM-dd HH:mm"));
            // The image takes its own width and the album layout's full height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            NetworkImageView mImageView = new NetworkImageView(mActivity);
            mImageView.setDefaultImageResId(R.drawable.default_image);
            mImageView.setErrorImageResId(R.drawable.default_image);
            // An empty thumbnail path starts no image request.
            if (!TextUtils.isEmpty(vo.getGoods_thumb())) {
                mImageView.setImageUrl(
                        OrderUtil.getImgHttpUrl(vo.getGoods_thumb()), mImageLoader);
            }
            mWareAlbumLayout.addView(mImageView, params);
            // The click handler holds the row's item and passes only its goods id under the key
            // "goods_id".
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity,
                            EditPromotionWareActivity.class);
                    intent.putExtra("goods_id", vo.getGoods_id());
                    mActivity.startActivity(intent);
                }
            });
        }
        return convertView;
    }

}
