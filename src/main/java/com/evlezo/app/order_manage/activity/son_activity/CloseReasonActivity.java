/*
 * Shows a fixed list of nine reasons for closing an order, one radio button per row. Tapping a row
 * records it as the only selected position, returns that reason's text as the "reason" extra with
 * RESULT_OK, and finishes. The adapter and the activity share the mSelected array: the adapter
 * writes it on click and reads it through getSelected when drawing each row.
 */
package com.evlezo.app.order_manage.activity.son_activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Optional;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CloseReasonActivity extends BaseActivity {

    private ListView mCloseReasonListView;

    private ReasonAdapter mAdapter;

    private List<String> mReasonList;

    /**
     * Positions marked as chosen; at most one is true because setSelected clears the array before
     * adding.
     */
    private SparseBooleanArray mSelected = new SparseBooleanArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_close_reasonlayout);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        //设置标题
        setToobarCenterText("选择关闭订单理由");

        mCloseReasonListView = (ListView) findViewById(R.id.closeReasonListView);

        // The texts are returned exactly as written, so the trailing spaces in some entries reach
        // the caller's TextView.
        mReasonList = new ArrayList<>();
        mReasonList.add("无法联系上卖家");
        mReasonList.add("买家误拍或重拍");
        mReasonList.add("卖家无诚意完成交易 ");
        mReasonList.add("已通过银行下汇款 ");
        mReasonList.add("已通过同城见面交易 ");
        mReasonList.add("已通过货到付款交易");
        mReasonList.add("已通过网上银行直接汇款 ");
        mReasonList.add("已经缺货无法交易 ");
        mReasonList.add("其他原因");

        mAdapter = new ReasonAdapter(mReasonList);
        mCloseReasonListView.setAdapter(mAdapter);

    }

    @OnItemClick(R.id.closeReasonListView)
    @Optional
    public void onCloseReasonListView(int position) {

    }

    @Override
    public void rightBtnOnClick() {

    }

    @Override
    public void onSearchText(String text) {

    }

    /**
     * SparseBooleanArray.get returns false for any position never set, so unselected rows draw
     * unchecked.
     */
    public boolean getSelected(int position) {
        return mSelected.get(position);
    }

    class ReasonAdapter extends BaseAdapter {

        private List<String> mReasons;

        public ReasonAdapter(List<String> reasons) {
            mReasons = reasons;
        }

        public void setSelected(int position) {
            // Clearing first keeps the selection to one row; notifyDataSetChanged redraws the
            // radio buttons.
            mSelected.clear();
            mSelected.put(position, true);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so getView is never called for it.
            return mReasons != null ? mReasons.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mReasons != null ? mReasons.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return mReasons != null ? position : 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call, so each row's checked state comes only from
            // mSelected.
            View layout = LayoutInflater.from(CloseReasonActivity.this).
                    inflate(R.layout.close_reason_item, null);

            //获取选中框
            RadioButton rb = (RadioButton) layout.findViewById(R.id.selectRB);

            //获取理由描述TextView
            TextView tv = (TextView) layout.findViewById(R.id.reasonTV);

            //获取理由
            final String reason = mReasons.get(position);

            tv.setText(reason);
            rb.setChecked(getSelected(position));

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //选中
                    setSelected(position);

                    Intent intent = new Intent();
                    intent.putExtra("reason", reason);
                    // The caller reads the "reason" extra on RESULT_OK.
                    setResult(RESULT_OK, intent);

                    finish();
                }
            });

            return layout;
        }
    }
}
