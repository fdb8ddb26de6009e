/*
 * Screen that marks one order as paid. It reads order_id and a status label from the launching
 * intent and fetches the order details. Only once those arrive does it fetch the order's goods,
 * merge both through OrderUtil.getUltimateOrderList and show the result in a list backed by
 * orderList. Tapping the check button sends pay_status 2 with the operator's note to the order
 * update endpoint; on success the screen returns RESULT_OK to its caller and closes. Every request
 * goes through one NoHttpRequest, and each callback acts only on the request tag it was sent with.
 */
package com.evlezo.app.order_manage.activity.son_activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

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

public class ConfirmationPaymentActivity extends BaseActivity implements OrderPublicAdapter.OnClickItemListener {
    private ListView orderListView;
    private EditText operateRemarkET; // 操作备注框
    private String order_id;
    private String order_status_chn_name; // 交易状态
    /**
     * Set by the details response and read by the goods-list response; getOrderGoodsList is only
     * called after this is non-null.
     */
    private OrderDetailVO.OrderResultVO orderDetailsVO; // 商品订单详情
    /**
     * The same list instance is handed to the adapter, so it must be filled in place and never
     * reassigned.
     */
    private List<OrderVO> orderList;
    private List<OrderGoodsVO> orderGoodsList;
    private OrderPublicAdapter orderAdapter = null;

    @Override
    public void onSearchText(String text) {
    }

    @Override
    public void onItemCallback(int position) {
    }

    @Override
    public void onMoreClick(View view, int pageFlag, int position) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_confirmation_pay);
        super.onCreate(savedInstanceState);
        // ButterKnife.bind comes after setContentView because it looks up mCheckButton in the
        // inflated layout.
        ButterKnife.bind(this);
        super.setToobarCenterText("确认付款");
        // A missing extra leaves null here; order_id is sent unchanged in every request.
        order_id = getIntent().getStringExtra("order_id");
        order_status_chn_name = getIntent().getStringExtra("order_status_chn_name");

        initControls();
        orderList = new ArrayList<>();
        orderGoodsList = new ArrayList<>();
        // orderList is passed to the adapter while still empty; the goods-list callback fills it
        // later and calls notifyDataSetChanged.
        orderAdapter = new OrderPublicAdapter(this, orderList, this, false);
        orderListView.setAdapter(orderAdapter);
        getOrderDetails();
    }

    /**
     * One request helper serves all three callbacks below; the int tag passed with each call must
     * equal the case its callback switches on, or the response is ignored.
     */
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    NoHttpRequest.HttpResultWithTag updateResultTag = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            // Only tag 0, the one pay() sends, is handled.
            switch (requestTag) {
                case 0:
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean bean) {
            PopupUtils.showToast(ConfirmationPaymentActivity.this, getString(R.string.http_fail));
        }
    };

    @OnClick(R.id.mCheckButton)
    @Optional
    public void onCheckButton() {
        // Only the remark is checked; an empty note shows a toast and sends nothing.
        if (TextUtils.isEmpty(operateRemarkET.getText())) {
            PopupUtils.showToast(this, "操作备注不能为空的哦！");
        } else {
            pay();
        }
    }

    /**
     * 确认付款
     */
    private void pay() {
        HashMap<String, Object> postMap = new HashMap<>();
        postMap.put("pay_status", "2");
        postMap.put("pay_note", operateRemarkET.getText().toString());
        HashMap<String, Object> map = new HashMap<>();
        map.put("order_id", order_id);
        // data is a JSON string nested inside the form map next to order_id, e.g. a note of "ok"
        // gives data={"pay_status":"2","pay_note":"ok"} (key order may differ).
        map.put("data", new Gson().toJson(postMap));
        noHttpRequest.postFileOrStringRequest(0, HttpDefaultUrl.getUpdateOrderInfoUrl(), map,
                new LoadingDialogForHttp(this), updateResultTag, RequestMethod.POST);
    }

    @Override
    public void rightBtnOnClick() {

    }

    private void initControls() {
        orderListView = findViewById(R.id.orderListView);
        operateRemarkET = findViewById(R.id.operateRemarkET);
    }

    /**
     * 查询订单详情
     */
    private void getOrderDetails() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("order_id", order_id);
        // Tag 12 is also used by getOrderGoodsList; the two do not clash because each request has
        // its own callback object.
        noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.getOrderDetailsUrl(), maps,
                new LoadingDialogForHttp(this), queryDataResultTag, RequestMethod.GET);
    }

    /**
     * 查询产品列表
     */
    private void getOrderGoodsList() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("order_id", order_id);
        noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.getOrderGoodsDataListUrl(), maps,
                new LoadingDialogForHttp(this), queryOrderGoodsListResultTag, RequestMethod.GET);
    }

    NoHttpRequest.HttpResultWithTag queryDataResultTag = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            switch (requestTag) {
                // 根据订单id查询订单详情
                case 12:
                    // A null parse result or a missing info object stops the chain: no goods are
                    // fetched and the list stays empty.
                    OrderDetailVO orderDetailVO = JsonUtils.getJsonObject(result, OrderDetailVO.class);
                    if (orderDetailVO != null) {
                        orderDetailsVO = orderDetailVO.getInfo();
                        if (orderDetailsVO != null) {
                            getOrderGoodsList();
                        }
                    }
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean bean) {
            PopupUtils.showToast(ConfirmationPaymentActivity.this, getString(R.string.http_fail));
        }
    };


    NoHttpRequest.HttpResultWithTag queryOrderGoodsListResultTag = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            switch (requestTag) {
                // 根据订单ID查询订单商品列表
                case 12:
                    OrderGoodsListResultVO orderGoodsListResultVO = JsonUtils.getJsonObject(result, OrderGoodsListResultVO.class);
                    if (orderGoodsListResultVO != null) {
                        OrderGoodsListResultVO.OrderGoodsListVO orderGoodsListVO = orderGoodsListResultVO.getInfo();
                        // An empty goods list leaves the screen unchanged; order details alone are
                        // never shown.
                        if (orderGoodsListVO != null && !CommonUtil.isEmpty(orderGoodsListVO.getList())) {
                            // 如果数据不为空，则保存
                            orderGoodsList.addAll(orderGoodsListVO.getList());
                            // 获取最终的订单列表
                            List<OrderVO> orderDetailList = OrderUtil.getUltimateOrderList(orderDetailsVO, orderGoodsListVO.getList(), order_status_chn_name);
                            // getUltimateOrderList combines the stored details with the goods and
                            // the status name from the intent; the items are appended rather than
                            // replacing earlier ones, and the adapter is then told to redraw.
                            if (!orderDetailList.isEmpty()) {
                                orderList.addAll(orderDetailList);
                                orderAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean bean) {
            PopupUtils.showToast(ConfirmationPaymentActivity.this, getString(R.string.http_fail));
        }
    };
}
