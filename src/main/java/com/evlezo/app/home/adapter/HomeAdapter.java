/*
 * Feeds the home grid. Each cell is built from a map holding an icon resource and a text resource,
 * and the message count badge is shown on the third cell only. refreshAdapter changes the type and
 * count and redraws, and getView reuses cell views through a tag-stored holder.
 */
package com.evlezo.app.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlezo.app.R;

import java.util.List;
import java.util.Map;

/**
 * 主页面内容主要为GRIDVIEW
 */

public class HomeAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<Map<String, Integer>> mGridList;
    /**
     * Together with msgCount, this decides whether the badge is shown; both start at 0, which
     * hides it.
     */
    private int mType = 0;
    private int msgCount = 0;

    public HomeAdapter(Activity activity, List<Map<String, Integer>> gridList) {
        mActivity = activity;
        mGridList = gridList;
    }

    /**
     * For example, refreshAdapter(9, 5) redraws the grid with "5" on the third cell. A count of 0
     * or any other type hides the badge.
     */
    public void refreshAdapter(int type, int msgCount) {
        mType = type;
        this.msgCount = msgCount;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGridList != null ? mGridList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mGridList != null ? mGridList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position.
        return mGridList == null ? 0 : i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler = null;
        // A new cell caches its three views in a holder on the tag, so recycled cells skip the
        // findViewById lookups.
        if (null == convertView) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.home_gridview_item, null);
            viewHodler = new ViewHodler();
            viewHodler.mItemIconIV = (ImageView) convertView.findViewById(R.id.mItemIconIV);
            viewHodler.mItemNameTV = (TextView) convertView.findViewById(R.id.mItemNameTV);
            viewHodler.mMsgCountTV = (TextView) convertView.findViewById(R.id.mMsgCountTV);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        Map<String, Integer> vo = mGridList.get(position);
        if (vo != null) {
            viewHodler.mItemIconIV.setImageResource(vo.get("image"));
            // The value is an Integer, so the setText(int) overload is used, which treats it as a
            // string resource id rather than literal text.
            viewHodler.mItemNameTV.setText(vo.get("text"));
            if (9 == mType && msgCount != 0 && position == 2) {
                viewHodler.mMsgCountTV.setVisibility(View.VISIBLE);
                viewHodler.mMsgCountTV.setText(String.valueOf(msgCount));
            } else {
                // The badge has to be hidden explicitly, because a recycled cell may still show
                // the badge it had at position 2.
                viewHodler.mMsgCountTV.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    class ViewHodler {
        ImageView mItemIconIV;
        TextView mItemNameTV;
        TextView mMsgCountTV;
    }
}
