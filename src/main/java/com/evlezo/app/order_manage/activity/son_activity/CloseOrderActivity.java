/*
 * Closes one order, whose order_id and status label come from the launching intent. On start it
 * loads the order details and then, once they arrive, the goods for that order, merging both into
 * the rows of a single-list adapter. The user picks a reason in CloseReasonActivity and the chosen
 * text fills a TextView. The check button sends an update that sets order_status to "2" with that
 * reason, then returns RESULT_OK and finishes. The details response must arrive before the goods
 * response, because the merge reads orderDetailsVO.
 */
package com.evlezo.app.order_manage.activity.son_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.gson.Gson;
import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity;
import com.evlezo.app.home.vo.BaseBean;
import com.evlezo.app.net.HttpDefaultUrl;
import com.evlezo.app.net.NoHttpRequest;
import com.evlezo.app.order_manage.adapter.OrderPublicAdapter;
import com.evlezo.app.order_manage.vo.OrderDetailVO;
import com.evlezo.app.order_manage.vo.OrderGoodsListResultVO;
import com.evlezo.app.order_manage.vo.OrderGoodsVO;
import com.evlezo.app.order_manage.vo.OrderVO;
import com.evlezo.app.utils.CommonUtil;
import com.evlezo.app.utils.JsonUtils;
import com.evlezo.app.utils.OrderUtil;
import com.evlezo.app.utils.PopupUtils;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CloseOrderActivity extends BaseActivity implements OrderPublicAdapter.OnClickItemListener {

    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    private OrderPublicAdapter orderAdapter = null;
    private List<OrderVO> orderList;
    /**
     * Goods received for this order; appended on each goods response and never cleared.
     */
    private List<OrderGoodsVO> orderGoodsList;
    /**
     * Set by the details response and read by the goods response when building rows.
     */
    private OrderDetailVO.OrderResultVO orderDetailsVO;
    private String order_id;
    /**
     * A status label from the intent, passed unchanged into the row merge.
     */
    private String order_status_chn_name;

    private TextView mCloseReasonTV;
    private ListView orderListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_close_order);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setToobarCenterText("关闭订单");

        //获取传递过来的值
        order_id = getIntent().getStringExtra("order_id");
        order_status_chn_name = getIntent().getStringExtra("order_status_chn_name");

        initControls();
        orderList = new ArrayList<>();
        orderGoodsList = new ArrayList<>();
        this.orderAdapter = new OrderPublicAdapter(CloseOrderActivity.this, orderList, CloseOrderActivity.this, false);
        orderListView.setAdapter(this.orderAdapter);
        // Starts the chain: details first, then goods only if details parse to a non-null info.
        getOrderDetails();
    }

    @Override
    public void rightBtnOnClick() {

    }

    @Override
    public void onSearchText(String searchText) {

    }

    @Override
    public void onMoreClick(View v, int pageFlag, int position) {

    }

    @Override
    public void onItemCallback(int position) {

    }

    @OnClick(R.id.mCheckButton)
    @Optional
    public void onCheckButton() {

        // The reason TextView stays empty until onActivityResult fills it, so closing is blocked
        // until a reason has been picked.
        if (TextUtils.isEmpty(mCloseReasonTV.getText())) {
            PopupUtils.showToast(this, "请选择关闭理由！");
            return;
        }

        closeOrder();
    }

    //关闭订单
    private void closeOrder() {

        // The status and reason fields are serialized to JSON and sent under "data", with order_id
        // as a separate field of the POST.
        HashMap<String, Object> hashMap = new HashMap<>();
        //更新订单状态
        hashMap.put("order_status", "2");
        hashMap.put("to_buyer", mCloseReasonTV.getText().toString());
        HashMap<String, Object> postMap = new HashMap<>();
        postMap.put("order_id", order_id);
        postMap.put("data", new Gson().toJson(hashMap));

        // Request code 0 is the only case updateResultTag acts on.
        noHttpRequest.postFileOrStringRequest(0, HttpDefaultUrl.getUpdateOrderInfoUrl(), postMap, new LoadingDialogForHttp(this),
                updateResultTag, RequestMethod.POST);
    }

    //请求关闭订单结果
    NoHttpRequest.HttpResultWithTag updateResultTag = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int what, String response) {
            switch (what) {
                case 0:

                    // RESULT_OK with an empty intent tells the caller the close succeeded; the
                    // screen then ends.
                    setResult(RESULT_OK, new Intent());
                    finish();

                    break;
            }
        }

        @Override
        public void responseFail(int what, BaseBean baseBean) {
            PopupUtils.showToast(CloseOrderActivity.this, getString(R.string.http_fail));
        }
    };

    /**
     * 初始化控件
     */
    private void initControls() {
        orderListView = (ListView) findViewById(R.id.orderListView);
        mCloseReasonTV = (TextView) findViewById(R.id.closeReason);
    }

    /**
     * 订单详情
     */
    private void getOrderDetails() {
        HashMap<String, Object> hashMaps = new HashMap<>();
        hashMaps.put("order_id", order_id);
        // The details and goods requests both use code 12; each has its own callback, and each
        // callback acts only on case 12.
        noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.getOrderDetailsUrl(), hashMaps,
                new LoadingDialogForHttp(this), queryDataResultTag, RequestMethod.GET);
    }

    /**
     * 获取商品关联信息
     */
    private void getOrderGoodsList() {
        HashMap<String, Object> hashMaps = new HashMap<>();
        hashMaps.put("order_id", order_id);
        noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.getOrderGoodsDataListUrl(), hashMaps,
                new LoadingDialogForHttp(this), queryOrderGoodsListResultTag, RequestMethod.GET);
    }

    /**
     * 订单详情的请求结果事务处理
     */
    NoHttpRequest.HttpResultWithTag queryDataResultTag = noHttpRequest.new HttpResultWithTag(this) {

        @Override
        public void responseSuccess(int what, String response) {
            switch (what) {
                case 12:
                    OrderDetailVO orderDetailVO = JsonUtils.getJsonObject(response, OrderDetailVO.class);
                    // If the details body does not parse, the goods request is never made and the
                    // list stays empty.
                    if (orderDetailVO == null) {
                        return;
                    }
                    orderDetailsVO = orderDetailVO.getInfo();
                    if (orderDetailsVO != null) {
                        getOrderGoodsList();
                    }
                    break;
            }
        }

        @Override
        public void responseFail(int what, BaseBean baseBean) {
            PopupUtils.showToast(CloseOrderActivity.this, getString(R.string.http_fail));
        }
    };

    /**
     * 获取商品关联信息的请求结果
     */
    NoHttpRequest.HttpResultWithTag queryOrderGoodsListResultTag = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int what, String response) {
            switch (what) {
                case 12:
                    OrderGoodsListResultVO orderGoodsListResultVO = JsonUtils.getJsonObject(response, OrderGoodsListResultVO.class);
                    if (orderGoodsListResultVO == null) {
                        return;
                    }
                    OrderGoodsListResultVO.OrderGoodsListVO listVO = orderGoodsListResultVO.getInfo();
                    // A missing or empty goods list leaves the screen with no rows.
                    if (listVO == null || CommonUtil.isEmpty(listVO.getList())) {
                        break;
                    }
                    List<OrderGoodsVO> goodsList = listVO.getList();
                    orderGoodsList.addAll(goodsList);
                    // Builds display rows from the saved order details and these goods, using the
                    // status label from the intent.
                    List<OrderVO> orders = OrderUtil.getUltimateOrderList(orderDetailsVO, goodsList, order_status_chn_name);
                    if (!orders.isEmpty()) {
                        orderList.addAll(orders);
                        orderAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }

        @Override
        public void responseFail(int what, BaseBean baseBean) {
            PopupUtils.showToast(CloseOrderActivity.this, getString(R.string.http_fail));
        }
    };

    @OnClick(R.id.closeReasonLayout)
    @Optional
    public void onCloseReasonLayout() {
        Intent intent = new Intent(this, CloseReasonActivity.class);
        // Request code 0. onActivityResult does not check the code, so any RESULT_OK return is
        // read as a reason.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // CloseReasonActivity sets RESULT_OK only together with an intent carrying "reason",
            // so data is present here.
            String reason = data.getStringExtra("reason");
            mCloseReasonTV.setText(reason);
        }
    }
}
