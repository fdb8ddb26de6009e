/*
 * Shows the delivery options fetched from the server and returns the one the user taps to the
 * calling screen. onCreate creates the empty list, sends the tag-12 request and attaches
 * ReasonAdapter to that same list. The response callback parses the JSON and appends its entries
 * in place, then refreshes the adapter. Tapping a row records it as the single selected position
 * in the activity's SparseBooleanArray, puts the option's name and id into a result Intent, and
 * finishes with RESULT_OK.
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
import com.evlezo.app.home.vo.BaseBean;
import com.evlezo.app.net.HttpDefaultUrl;
import com.evlezo.app.net.NoHttpRequest;
import com.evlezo.app.order_manage.vo.DeliveryResultVO;
import com.evlezo.app.order_manage.vo.DeliveryVO;
import com.evlezo.app.utils.CommonUtil;
import com.evlezo.app.utils.JsonUtils;
import com.evlezo.app.utils.PopupUtils;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectDeliveryActivity extends BaseActivity {

    private ListView mSelectDeliveryListView;
    private ReasonAdapter mAdapter;
    /**
     * Shared by reference with ReasonAdapter; the callback only adds to this list and never
     * reassigns it, so notifyDataSetChanged is enough for new rows to show.
     */
    private List<DeliveryVO> mDeliveryList;
    private int mPageNo = 1;

    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    /**
     * Every response for this screen arrives here; only tag 12, the request sent by
     * getDeliveryList, is handled, and other tags are ignored.
     */
    NoHttpRequest.HttpResultWithTag queryDeliveryListResultTag = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            switch (requestTag) {
                case 12:

                    mPageNo++;

                    DeliveryResultVO vo = JsonUtils.getJsonObject(result, DeliveryResultVO.class);
                    // A null parse result leaves the list and the adapter untouched.
                    if (vo != null) {
                        DeliveryResultVO.DevlieryListVO deliveryListVo =  vo.getInfo();
                        // An empty list adds nothing, but the adapter is still notified below.
                        if (CommonUtil.isEmpty(deliveryListVo.getList())) {
                        } else {
                            mDeliveryList.addAll(deliveryListVo.getList());
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    break;

            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            // Any failed request shows the generic http_fail toast and leaves the list as it was.
            PopupUtils.showToast(SelectDeliveryActivity.this, getString(R.string.http_fail));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_delivery_layout);
        super.onCreate(savedInstanceState);
        // ButterKnife.bind looks up the list view in the content view, so setContentView must
        // already have run.
        ButterKnife.bind(this);

        setToobarCenterText("选择配送方式");

        mSelectDeliveryListView = (ListView) findViewById(R.id.mSelectDeliveryListView);
        // Created before the request is sent and before the adapter, so the callback and the
        // adapter work on the same instance.
        mDeliveryList = new ArrayList<>();

        //请求数据
        getDeliveryList();

        mAdapter = new ReasonAdapter(mDeliveryList);
        mSelectDeliveryListView.setAdapter(mAdapter);
    }

    @Override
    public void rightBtnOnClick() {

    }

    /**
     * Selection is handled by the click listener each row gets in getView, so this bound handler
     * has no body.
     */
    @OnItemClick(R.id.mSelectDeliveryListView)
    @Optional
    public void mSelectDeliveryListView(int position) {
    }

    @Override
    public void onSearchText(String searchText) {

    }

    /**
     * 获取配送方式
     */
    private void getDeliveryList() {
        HashMap<String, Object> maps = new HashMap<>();

        // Tag 12 must match the case in queryDeliveryListResultTag; the request carries no
        // parameters.
        noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.getShipingUrl(), maps,
                new LoadingDialogForHttp(this), queryDeliveryListResultTag, RequestMethod.POST);
    }

    /**
     * 配送方式适配器
     */
    class ReasonAdapter extends BaseAdapter {
        /**
         * The activity's own list, not a copy, so rows added by the response callback show here.
         */
        private List<DeliveryVO> mDelivery;


        public ReasonAdapter(List<DeliveryVO> deliveries) {
            mDelivery = deliveries;
        }

        /**
         * Clearing before putting keeps at most one position true, which gives the rows
         * radio-button behaviour: selecting 2 after 0 leaves only 2 checked.
         */
        public void setSelected(int position) {
            mSelected.clear();
            mSelected.put(position, true);
            notifyDataSetChanged();
        }

        public int getCount() {
            // A null list is treated as having no rows.
            return mDelivery != null ? mDelivery.size() : 0;
        }

        public long getItemId(int position) {
            return mDelivery == null ? 0 : position;
        }

        public Object getItem(int position) {
            return mDelivery != null ? mDelivery.get(position) : null;
        }

        public View getView(final int position, View view, ViewGroup viewGroup) {
            View layout = LayoutInflater.from(SelectDeliveryActivity.this).inflate(R.layout.select_delivery_item, null);
            RadioButton rb = (RadioButton) layout.findViewById(R.id.selectRB);
            TextView DeliveryName = (TextView) layout.findViewById(R.id.mDeliveryNameTV);
            TextView DeliveryId = (TextView) layout.findViewById(R.id.mDeliveryIdTV);
            TextView mDeliveryMoneyTV = (TextView) layout.findViewById(R.id.mDeliveryMoneyTV);

            DeliveryVO vo = mDelivery.get(position);
            final String DeliveryValueName = vo.getShipping_name();
            final String DeliveryValueId = vo.getShipping_id();
            final String DeliveryValueMoney = vo.getInsure();
            DeliveryName.setText(DeliveryValueName);
            DeliveryId.setText(DeliveryValueId);
            // The insure value is shown with a yuan sign in front, so "10" displays as "￥10".
            mDeliveryMoneyTV.setText("￥"+DeliveryValueMoney);
            // Reads the activity's mSelected; positions never selected read as false, so those
            // rows start unchecked.
            rb.setChecked(getSelected(position));
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //更新position对应单选按钮的状态
                    setSelected(position);
                    Intent intent = new Intent();
                    // Only the name and id are returned; the insure amount shown in the row is not
                    // passed back.
                    intent.putExtra("delivery",DeliveryValueName);
                    intent.putExtra("deliveryId",DeliveryValueId);
                    // The caller reads the "delivery" and "deliveryId" extras.
                    setResult(RESULT_OK,intent);
                    // The screen closes straight after the result is set, so the newly checked
                    // state is visible only briefly.
                    finish();
                }
            });
            return layout;
        }
    }


    /**
     * Owned by the activity and written only through ReasonAdapter.setSelected;
     * SparseBooleanArray.get returns false for any key that was never put.
     */
    private SparseBooleanArray mSelected = new SparseBooleanArray();
    public boolean getSelected(int position) {
        return mSelected.get(position);
    }
}
