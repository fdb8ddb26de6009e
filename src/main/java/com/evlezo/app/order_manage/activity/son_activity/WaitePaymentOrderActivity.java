/*
 * Shows one order, named by the "order_id" extra, as a detail screen. Two GET requests load the
 * order details and its goods list. The detail response fills the text views and stores
 * orderDetailsVO, which the popup actions, the permission result and the address callback read
 * later. It also yields a status code from OrderUtil that picks the title, the icon and which
 * optional rows are shown. The address first appears raw and is replaced once RegionResolver
 * reports the region names. A bottom popup offers eight actions. Screens opened with request code
 * 0 that return RESULT_OK cause the details to be requested again.
 */
package com.evlezo.app.order_manage.activity.son_activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity;
import com.evlezo.app.home.vo.BaseBean;
import com.evlezo.app.net.HttpDefaultUrl;
import com.evlezo.app.net.NoHttpRequest;
import com.evlezo.app.order_manage.adapter.WareOrderAdapter;
import com.evlezo.app.order_manage.vo.OrderDetailVO;
import com.evlezo.app.order_manage.vo.OrderGoodsListResultVO;
import com.evlezo.app.order_manage.vo.OrderGoodsVO;
import com.evlezo.app.order_manage.vo.OrderVO;
import com.evlezo.app.user_center.activity.CustomerInformationActivity;
import com.evlezo.app.utils.CommonFlag;
import com.evlezo.app.utils.CommonUtil;
import com.evlezo.app.utils.JsonUtils;
import com.evlezo.app.utils.OrderUtil;
import com.evlezo.app.utils.PopupUtils;
import com.evlezo.app.utils.RegionResolver;
import com.evlezo.app.widget_view.customview.MyListView;
import com.evlezo.app.widget_view.dialog.CustomDialog;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.evlezo.app.widget_view.pupwindow.OrderDetailShortcutPopupWindow;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements RegionResolver.OnFinishedListener so the resolver created in setValueOfControls can
 * hand the region names back for the address line.
 */
public class WaitePaymentOrderActivity extends BaseActivity implements RegionResolver.OnFinishedListener {
    private WareOrderAdapter orderGoodsAdapter = null;
    /**
     * Must stay declared above the two HttpResultWithTag fields, which are created as inner
     * instances of this object; instance fields initialise in textual order, so below them it
     * would still be null when "noHttpRequest.new" runs.
     */
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    /**
     * Null until a detail response with a non-null info arrives; it is replaced on each refresh.
     */
    private OrderDetailVO.OrderResultVO orderDetailsVO;
    /**
     * The same list instance the adapter was built with; the goods callback appends into it, so it
     * must not be swapped for a new list.
     */
    private List<OrderGoodsVO> orderGoodsList;
    /**
     * Kept in a field so each of the eight click listeners can dismiss the popup currently shown;
     * every open replaces it with a new popup.
     */
    private OrderDetailShortcutPopupWindow functionPopupWindow;

    private String order_id;
    /**
     * The status passed by the launching screen. It goes to the popup and decides
     * handleFunctionOne's target, apart from the status derived from the loaded details.
     */
    private String order_status;

    private ImageView statusImage;
    private TextView mOrderStatusTV;
    private TextView mOrderNubmerTV;
    private TextView mmPayTypeTV;
    private TextView mDeliveryTypeTV;
    private TextView mPlaceOrderTimeTV;
    private RelativeLayout paymentTimeLayout;
    private TextView paymentTimeTV;
    private TextView logisticsInfoTV;
    private TextView mOrderResoureTV;
    private RelativeLayout viewLogisticsLayout;
    private TextView mOrderNameTV;
    private TextView mPhoneNumberTV;
    private TextView mWareAddressTV;
    private TextView mReceiptTitleTV;
    private TextView mReceiptCodeTV;

    private TextView mBuyerMessageTV;
    private TextView mPhoneNumTV;

    private TextView mTotalMoneyTV;
    private TextView mFreightTV;
    private TextView mInvoiceTV;
    private TextView mIntegralTV;
    private TextView mRedPacketTV;
    private TextView mTotalTV;

    private MyListView orderGoodsListView;
    /**
     * Short status label set by setDynamicInfoOfOrder and forwarded to the payment-confirmation
     * and close-order screens; it stays null until the first detail response is shown.
     */
    private String orderStatusName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before BaseActivity.onCreate runs, so anything the base class looks up
        // there comes from this layout.
        setContentView(R.layout.activity_waite_payment);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setShowToobarRightBtn(false);
        mMoreLayout.setVisibility(View.VISIBLE);
        moreView();
        order_id = getIntent().getStringExtra("order_id");
        order_status = getIntent().getStringExtra("order_status");
        // Views are looked up before the detail request is sent, since its response writes into
        // them.
        initControls();
        getOrderDetails();
        // List and adapter are created before getOrderGoodsList because its success callback
        // appends to orderGoodsList and notifies orderGoodsAdapter.
        orderGoodsList = new ArrayList<>();
        orderGoodsAdapter = new WareOrderAdapter(this, orderGoodsList);
        orderGoodsListView.setAdapter(orderGoodsAdapter);
        getOrderGoodsList();
    }

    @OnClick({R.id.viewLogistics})
    @Optional
    public void onViewLogisticsClick() {

    }

    /**
     * A missing id leaves its field null, and the first call on that field would throw.
     */
    private void initControls() {
        statusImage = (ImageView) findViewById(R.id.statusImage);
        mOrderStatusTV = (TextView) findViewById(R.id.mOrderStatusTV);
        mOrderNubmerTV = (TextView) findViewById(R.id.mOrderNubmerTV);
        mmPayTypeTV = (TextView) findViewById(R.id.mmPayTypeTV);
        mDeliveryTypeTV = (TextView) findViewById(R.id.mDeliveryTypeTV);
        mPlaceOrderTimeTV = (TextView) findViewById(R.id.mPlaceOrderTimeTV);
        paymentTimeLayout = (RelativeLayout) findViewById(R.id.paymentTimeLayout);
        paymentTimeTV = (TextView) findViewById(R.id.paymentTimeTV);
        logisticsInfoTV = (TextView) findViewById(R.id.logisticsInfoTV);
        mOrderResoureTV = (TextView) findViewById(R.id.mOrderResoureTV);
        viewLogisticsLayout = (RelativeLayout) findViewById(R.id.viewLogisticsLayout);
        mOrderNameTV = (TextView) findViewById(R.id.mOrderNameTV);
        mPhoneNumberTV = (TextView) findViewById(R.id.mPhoneNumberTV);
        mWareAddressTV = (TextView) findViewById(R.id.mWareAddressTV);
        mReceiptTitleTV = (TextView) findViewById(R.id.mReceiptTitleTV);
        mReceiptCodeTV = (TextView) findViewById(R.id.mReceiptCodeTV);

        mBuyerMessageTV = (TextView) findViewById(R.id.mBuyerMessageTV);
        mPhoneNumTV = (TextView) findViewById(R.id.mPhoneNumTV);

        mTotalMoneyTV = (TextView) findViewById(R.id.mTotalMoneyTV);
        mFreightTV = (TextView) findViewById(R.id.mFreightTV);
        mInvoiceTV = (TextView) findViewById(R.id.mInvoiceTV);
        mIntegralTV = (TextView) findViewById(R.id.mIntegralTV);
        mRedPacketTV = (TextView) findViewById(R.id.mRedPacketTV);
        mTotalTV = (TextView) findViewById(R.id.mTotalTV);

        orderGoodsListView = (MyListView) findViewById(R.id.orderGoodsListView);
    }

    private void moreView() {
        mMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFunctionDialog();
            }
        });
    }

    // 设置动态信息
    private void setDynamicInfoOfOrder(String status) {
        // Maps the derived code to title, icon and label. "0" (awaiting payment) hides the
        // payment-time row. "1" and "2" both read awaiting shipment. "3" (shipped) and "5"
        // (finished) show the logistics row. "6" (closed) and every other code, "4" or null
        // included, hide the payment-time row. Rows are only hidden or shown here, never reset, so
        // a row changed by an earlier call keeps that state after a refresh.
        String strTitle = "订单状态：";
        String title;
        int imgId;
        if ("0".equals(status)) {
            title = "待付款订单";
            imgId = R.drawable.icon_order_status_awaitpay;
            orderStatusName = "待付款";
            paymentTimeLayout.setVisibility(View.GONE);
        } else if ("1".equals(status)) {
            title = "待发货订单";
            imgId = R.drawable.icon_order_status_awaitship;
            orderStatusName = "待发货";
        } else if ("2".equals(status)) {
            title = "待发货订单";
            imgId = R.drawable.icon_order_status_awaitship;
            orderStatusName = "待发货";
        } else if ("3".equals(status)) {
            title = "已发货订单";
            imgId = R.drawable.icon_order_status_shiped;
            orderStatusName = "已发货";
            viewLogisticsLayout.setVisibility(View.VISIBLE);
        } else if ("5".equals(status)) {
            title = "已完成订单";
            imgId = R.drawable.icon_order_status_finished;
            orderStatusName = "已完成";
            viewLogisticsLayout.setVisibility(View.VISIBLE);
        } else if ("6".equals(status)) {
            title = "已关闭订单";
            imgId = R.drawable.icon_order_status_closed;
            orderStatusName = "已关闭";
            paymentTimeLayout.setVisibility(View.GONE);
        } else {
            title = "其它订单";
            imgId = R.drawable.icon_order_status_closed;
            orderStatusName = "其它";
            paymentTimeLayout.setVisibility(View.GONE);
        }
        // The toolbar gets the longer title, while the status line joins the prefix with the short
        // label, e.g. code "3" gives "订单状态：已发货".
        setToobarCenterText(title);
        statusImage.setImageDrawable(getResources().getDrawable(imgId));
        mOrderStatusTV.setText(strTitle + orderStatusName);
    }

    private void getOrderDetails() {
        HashMap<String, Object> maps = new HashMap<String, Object>();
        maps.put("order_id", order_id);
        // Sent with tag 12, which queryDataResultTag's switch matches; refreshData reruns only
        // this request.
        noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.getOrderDetailsUrl(), maps, new LoadingDialogForHttp(this), queryDataResultTag, RequestMethod.GET);
    }

    /**
     * Created with the activity object, before onCreate. It updates state and views only when both
     * the parsed body and its info are non-null, so an unparsable or empty body changes nothing.
     */
    NoHttpRequest.HttpResultWithTag queryDataResultTag = noHttpRequest.new HttpResultWithTag(this) {

        @Override
        public void responseSuccess(int requestTag, String responseInfo) {
            switch (requestTag) {
                case 12:
                    OrderDetailVO orderDetailVO = JsonUtils.getJsonObject(responseInfo, OrderDetailVO.class);
                    if (orderDetailVO != null) {
                        orderDetailsVO = orderDetailVO.getInfo();
                        if (orderDetailsVO != null) {
                            setValueOfControls(orderDetailsVO);
                        }
                    }
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean baseBean) {
            // Always shows the generic failure string, whatever message baseBean carries.
            PopupUtils.showToast(WaitePaymentOrderActivity.this, getString(R.string.http_fail));
        }
    };

    private void setValueOfControls(OrderDetailVO.OrderResultVO resultVO) {
        // Fields are copied straight from the response; the address set here is the raw value,
        // later overwritten by onFinishedCallback with region names in front.
        mOrderNubmerTV.setText(resultVO.getOrder_sn());
        mmPayTypeTV.setText(resultVO.getPay_name());
        mDeliveryTypeTV.setText(resultVO.getShipping_name());
        mPlaceOrderTimeTV.setText(CommonUtil.timeStamp2Date(resultVO.getAdd_time(), "yyyy-MM-dd HH:mm:ss"));
        mOrderResoureTV.setText(OrderUtil.parseOrderResourceType(resultVO.getFroms()));
        mOrderNameTV.setText(resultVO.getConsignee());
        mPhoneNumberTV.setText(resultVO.getMobile());
        mWareAddressTV.setText(resultVO.getAddress());
        mReceiptTitleTV.setText(resultVO.getInv_payee());
        mReceiptCodeTV.setText(resultVO.getTax_id());
        // Falls back to the "暂无" placeholder when the buyer message is null or empty.
        String remark = "暂无";
        if (!TextUtils.isEmpty(resultVO.getTo_buyer())) {
            remark = resultVO.getTo_buyer();
        }
        mBuyerMessageTV.setText(remark);
        // The same mobile number fills both the receiver phone and the buyer contact views and is
        // what the call action dials.
        mPhoneNumTV.setText(resultVO.getMobile());

        // Each amount is printed with String.valueOf and a yuan sign: freight and card fee as
        // additions, integral money and bonus as deductions; the total is order_amount as sent,
        // not summed here.
        mTotalMoneyTV.setText("￥" + String.valueOf(resultVO.getGoods_amount()));
        mFreightTV.setText("+￥" + String.valueOf(resultVO.getShipping_fee()));
        mInvoiceTV.setText("+￥" + String.valueOf(resultVO.getCard_fee()));
        mIntegralTV.setText("-￥" + String.valueOf(resultVO.getIntegral_money()));
        mRedPacketTV.setText("-￥" + String.valueOf(resultVO.getBonus()));
        mTotalTV.setText("￥" + String.valueOf(resultVO.getOrder_amount()));
        // A temporary OrderVO carries the order, pay and shipping status so
        // OrderUtil.getOrderGlobalStatus can combine them into the single code
        // setDynamicInfoOfOrder switches on.
        OrderVO orderVO = new OrderVO();
        orderVO.setOrder_status(resultVO.getOrder_status());
        orderVO.setPay_status(resultVO.getPay_status());
        orderVO.setShipping_status(resultVO.getShipping_status());
        String status = OrderUtil.getOrderGlobalStatus(orderVO);
        setDynamicInfoOfOrder(status);
        // These visibility checks run after setDynamicInfoOfOrder has applied the new status.
        if (viewLogisticsLayout.getVisibility() == View.VISIBLE) {
            // The waybill number is written only when the shipped or finished branch has made the
            // logistics row visible.
            logisticsInfoTV.setText("运单编号：" + resultVO.getInvoice_no());
        }
        if (paymentTimeLayout.getVisibility() == View.VISIBLE) {
            // Payment time is formatted only while its row is visible, i.e. not for codes "0", "6"
            // or unknown.
            paymentTimeTV.setText(CommonUtil.timeStamp2Date(resultVO.getPay_time(), "yyyy-MM-dd HH:mm:ss"));
        }

        // The resolver is not kept; its result arrives through onFinishedCallback on this
        // activity.
        new RegionResolver(this, resultVO.getProvince(), resultVO.getCity(), resultVO.getDistrict(), resultVO.getStreet(), this);
    }

    private void getOrderGoodsList() {
        HashMap<String, Object> maps = new HashMap<String, Object>();
        maps.put("order_id", order_id);
        // Also uses tag 12, with queryOrderGoodsListResultTag, whose switch likewise accepts 12.
        noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.getOrderGoodsDataListUrl(), maps, new LoadingDialogForHttp(this), queryOrderGoodsListResultTag, RequestMethod.GET);
    }

    NoHttpRequest.HttpResultWithTag queryOrderGoodsListResultTag = noHttpRequest.new HttpResultWithTag(this) {

        @Override
        public void responseSuccess(int requestTag, String responseInfo) {
            switch (requestTag) {
                case 12:
                    OrderGoodsListResultVO resultVO = JsonUtils.getJsonObject(responseInfo, OrderGoodsListResultVO.class);
                    if (resultVO != null) {
                        OrderGoodsListResultVO.OrderGoodsListVO resultVOList = resultVO.getInfo();
                        if (resultVOList != null && !CommonUtil.isEmpty(resultVOList.getList())) {
                            // Appends rather than replaces. This request runs once, from onCreate,
                            // so refreshData never adds the goods twice. The adapter is notified
                            // even when nothing was added.
                            orderGoodsList.addAll(resultVOList.getList());
                        }
                        orderGoodsAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean baseBean) {
            // Prefers the server message from baseBean, falling back to the generic failure string
            // when baseBean is null or its message empty.
            String msg = "";
            if (baseBean != null) {
                msg = baseBean.getMsg();
            }
            PopupUtils.showToast(WaitePaymentOrderActivity.this, TextUtils.isEmpty(msg) ? getString(R.string.http_fail) : msg);
        }
    };

    @Override
    public void rightBtnOnClick() {

    }

    private void showFunctionDialog() {
        // Builds a new popup on every open. The eight listeners are passed in order; each
        // dismisses the popup, then calls handleFunctionOne through handleFunctionEight
        // respectively.
        functionPopupWindow = new OrderDetailShortcutPopupWindow(WaitePaymentOrderActivity.this, order_status,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        functionPopupWindow.dismiss();
                        handleFunctionOne();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        functionPopupWindow.dismiss();
                        handleFunctionTwo();
                    }
                },

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        functionPopupWindow.dismiss();
                        handleFunctionThree();
                    }
                },

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        functionPopupWindow.dismiss();
                        handleFunctionFour();
                    }
                },

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        functionPopupWindow.dismiss();
                        handleFunctionFive();
                    }
                },

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        functionPopupWindow.dismiss();
                        handleFunctionSix();
                    }
                },

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        functionPopupWindow.dismiss();
                        handleFunctionSeven();
                    }
                },

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        functionPopupWindow.dismiss();
                        handleFunctionEight();
                    }
                }
        );
        // Anchored to orderDetailLayout at bottom centre with no offset.
        functionPopupWindow.showAtLocation((View) findViewById(R.id.orderDetailLayout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void handleFunctionOne() {
        Intent intent = new Intent();
        // Launch status "0" opens ConfirmationPaymentActivity with the short label, which is still
        // null if the details have not loaded; any other status opens GotoDeliveryActivity.
        if (order_status.equals("0")) {  //查看待付款订单
            intent.setClass(WaitePaymentOrderActivity.this, ConfirmationPaymentActivity.class);
            intent.putExtra("order_status_chn_name", orderStatusName);
        } else {
            intent.setClass(WaitePaymentOrderActivity.this, GotoDeliveryActivity.class);
        }
        intent.putExtra("order_id", order_id);
        // Request code 0 is what onActivityResult matches to refresh; actions two, three and four
        // use the same code.
        startActivityForResult(intent, 0);
    }

    private void handleFunctionTwo() {  //修改价格
        Intent intent = new Intent();
        intent.setClass(WaitePaymentOrderActivity.this, RevisePriceActivity.class);
        intent.putExtra("order_id", order_id);
        startActivityForResult(intent, 0);
    }

    private void handleFunctionThree() { //修改地址
        // orderDetailsVO is set only by a successful detail response. This action, the buyer call
        // and the buyer view do nothing without it; the permission result and the address callback,
        // which follow a loaded order, read it unchecked.
        if (orderDetailsVO == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(WaitePaymentOrderActivity.this, EditAddressActivity.class);
        intent.putExtra("order_id", order_id);
        // Passes the raw address from the response, not the region-prefixed text on screen.
        intent.putExtra("address", orderDetailsVO.getAddress());
        intent.putExtra("user_id", orderDetailsVO.getUser_id());
        startActivityForResult(intent, 0);
    }

    private void handleFunctionFour() {  //关闭订单
        Intent intent = new Intent();
        intent.setClass(WaitePaymentOrderActivity.this, CloseOrderActivity.class);
        intent.putExtra("order_status_chn_name", orderStatusName);
        intent.putExtra("order_id", order_id);
        startActivityForResult(intent, 0);
    }

    private void handleFunctionFive() {
        // Only shows the "not online" toast.
        PopupUtils.showToast(WaitePaymentOrderActivity.this, getString(R.string.not_online));
    }

    private void handleFunctionSix() { //拨打买家电话
        // No loaded order or an empty mobile only shows a toast. Otherwise the call is placed only
        // when the confirm dialog's clicked view carries the tag "ok".
        if (orderDetailsVO == null || TextUtils.isEmpty(orderDetailsVO.getMobile())) {
            PopupUtils.showToast(WaitePaymentOrderActivity.this, getString(R.string.mobile_no_data));
            return;
        }
        CustomDialog.showLogoutDialog(WaitePaymentOrderActivity.this, getString(R.string.call_phone_msg, orderDetailsVO.getMobile()),
                true, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("ok".equals(view.getTag())) {
                            CommonUtil.callPhone(WaitePaymentOrderActivity.this, orderDetailsVO.getMobile());
                        }
                    }
                });
    }

    private void handleFunctionSeven() { //查看买家
        if (orderDetailsVO == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(WaitePaymentOrderActivity.this, CustomerInformationActivity.class);
        intent.putExtra("user_id", orderDetailsVO.getUser_id());
        // Started without a result, so coming back from this screen does not refresh the order.
        startActivity(intent);
    }

    private void handleFunctionEight() { //刷新订单
        refreshData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen returning RESULT_OK with code 0 reloads the details only; the goods list
        // stays as first loaded.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                refreshData();
            }
        }
    }

    private void refreshData() {
        getOrderDetails();
    }

    @Override
    public void onSearchText(String text) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only the call-permission request, and only on API 23 and above. Just the first
        // grant result is checked; a denial opens the go-to-settings tip. super runs for every
        // request code.
        if (requestCode == CommonFlag.REQUEST_PERMISSION_CALL) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CommonUtil.startCallPhone(WaitePaymentOrderActivity.this, orderDetailsVO.getMobile());
                } else {
                    CustomDialog.showTipGoSetting(this);
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onFinishedCallback(String provinceTitle, String citiesTitle, String areaTitle, String street) {
        // Joins the parts with no separators. Province and street are skipped when null or empty;
        // city and area are appended as given, a null one becoming the text "null"; the raw
        // address comes last. E.g. "A", "B", "C", empty street and address "No.1" give "ABCNo.1".
        StringBuilder builder = new StringBuilder();
        builder.append(CommonUtil.stringIsNullOrEmpty(provinceTitle) ? "" : provinceTitle);
        builder.append(citiesTitle);
        builder.append(areaTitle);
        builder.append(CommonUtil.stringIsNullOrEmpty(street) ? "" : street);
        builder.append(orderDetailsVO.getAddress());
        mWareAddressTV.setText(builder.toString());
    }
}
