/*
 * Shows one order as a refunded order, with a shortcut menu of actions for it. onCreate reads
 * order_id from the intent and sends two GET requests with it. The details response stores
 * orderDetailsVO and fills the text views, and a RegionResolver then calls onFinishedCallback to
 * rewrite the address with region names. The goods response appends items to orderGoodsList, which
 * backs the list adapter. orderDetailsVO is state shared with the call, buyer-info and permission
 * paths; the first two return early while it is null, and refreshing re-requests only the details.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity;
import com.evlezo.app.home.vo.BaseBean;
import com.evlezo.app.net.HttpDefaultUrl;
import com.evlezo.app.net.NoHttpRequest;
import com.evlezo.app.order_manage.adapter.WareOrderAdapter;
import com.evlezo.app.order_manage.vo.OrderDetailVO;
import com.evlezo.app.order_manage.vo.OrderGoodsListResultVO;
import com.evlezo.app.order_manage.vo.OrderGoodsVO;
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
 * 订单状态为"退款|退货"的订单详情页
 */
public class ReturnGoodsOrderActivity extends BaseActivity implements RegionResolver.OnFinishedListener{

    private ImageView imgIcon;//订单图标
    private TextView orderStatusTV;//订单状态

    private TextView consigneeNameTV;//收货人姓名
    private TextView consigneePhoneNumberTV;//收货人电话
    private TextView consigneeAddressTV;//收货人地址

    private TextView orderPhoneNumTV;//下单用户电话

    private MyListView orderGoodsListView;

    private TextView returnGoodsReasonTV;//退货原因
    private TextView questionDescTV;//问题描述
    private LinearLayout picturesDescLayout;//图片描述layout

    private TextView paymentTypeTV;//支付类型
    private TextView deliveryTypeTV;//配送方式
    private TextView invoiceTV;//发票
    private TextView orderNumberTV;//订单编号
    private TextView orderResourceTV;//订单来源
    private TextView mPlaceOrderTimeTV;//下单时间

    private TextView applyTimeTV;//申请时间
    private LinearLayout returnGoodsPicturesLayout;//退货凭证（图片列表,控制是否显示）

    /**
     * Wraps the same list object held in orderGoodsList, so appending to that list and notifying
     * this adapter is how new goods reach the screen.
     */
    private WareOrderAdapter orderGoodsAdapter = null;

    /**
     * Read from the "order_id" intent extra and sent as the only parameter of both requests; it is
     * null if the extra is absent.
     */
    private String order_id;
    /**
     * Passed unchanged to every OrderDetailShortcutPopupWindow that showFunctionDialog builds.
     */
    private String order_status;

    private List<OrderGoodsVO> orderGoodsList;//商品列表
    /**
     * Reassigned from each parsed details response, so it is null until one arrives and becomes
     * null again if a response carries no info object.
     */
    private OrderDetailVO.OrderResultVO orderDetailsVO;//订单信息

    /**
     * Must be declared before the two result-tag fields further down, because field initializers
     * run in textual order and those tags are created with noHttpRequest.new.
     */
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    /**
     * Kept in a field so each menu listener can dismiss the popup; replaced every time the menu
     * opens.
     */
    private OrderDetailShortcutPopupWindow functionPopupWindow;//功能快捷弹框
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_return_goods_order);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setShowToobarRightBtn(false);
        // mMoreLayout comes from BaseActivity; it is made visible here and given the listener that
        // opens the shortcut menu.
        mMoreLayout.setVisibility(View.VISIBLE);
        moreView();
        order_id = this.getIntent().getStringExtra("order_id");
        // Fixed here instead of read from the intent.
        order_status = "4";

        initControls();

        getOrderDetails();

        // The list and adapter are created before the goods request is sent, because that response
        // appends to orderGoodsList and notifies orderGoodsAdapter; the details request sent just
        // before never touches them.
        orderGoodsList = new ArrayList<OrderGoodsVO>();
        orderGoodsAdapter = new WareOrderAdapter(this, orderGoodsList);
        orderGoodsListView.setAdapter(orderGoodsAdapter);
        getOrderGoodsList();
    }

    /**
     * 功能菜单按钮事件监听
     */
    private void moreView() {
        // 显示更多按钮
        mMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFunctionDialog();
            }
        });
    }

    private void initControls() {
        setToobarCenterText("退货订单");

        imgIcon = (ImageView) findViewById(R.id.imgIcon);
        // Status text and icon are fixed to the refunded ones and do not depend on any loaded
        // data.
        String orderStatus = "已退款";
        imgIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_status_refund));
        orderStatusTV = (TextView) findViewById(R.id.orderStatusTV);
        orderStatusTV.setText(orderStatus);

        consigneeNameTV = (TextView) findViewById(R.id.consigneeNameTV);
        consigneePhoneNumberTV = (TextView) findViewById(R.id.consigneePhoneNumberTV);
        consigneeAddressTV = (TextView) findViewById(R.id.consigneeAddressTV);

        orderPhoneNumTV = (TextView) findViewById(R.id.orderPhoneNumTV);

        orderGoodsListView = (MyListView) findViewById(R.id.orderGoodsListView);

        returnGoodsReasonTV = (TextView) findViewById(R.id.returnGoodsReasonTV);
        questionDescTV = (TextView) findViewById(R.id.questionDescTV);

        paymentTypeTV = (TextView) findViewById(R.id.paymentTypeTV);
        deliveryTypeTV = (TextView) findViewById(R.id.deliveryTypeTV);
        invoiceTV = (TextView) findViewById(R.id.invoiceTV);
        orderNumberTV = (TextView) findViewById(R.id.orderNumberTV);
        orderResourceTV = (TextView) findViewById(R.id.orderResourceTV);
        mPlaceOrderTimeTV = (TextView) findViewById(R.id.mPlaceOrderTimeTV);
        applyTimeTV = (TextView) findViewById(R.id.applyTimeTV);
    }

    /**
     * 获取订单详情
     */
    private void getOrderDetails() {
        HashMap<String,Object> maps = new HashMap<String, Object>();
        maps.put("order_id",order_id);
        // Uses what = 12, the only value queryDataResultTag handles; a new loading dialog is made
        // for each request.
        noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.getOrderDetailsUrl(), maps, new LoadingDialogForHttp(this), queryDataResultTag, RequestMethod.GET);
    }

    /**
     * 给页面各控件赋值
     * @param orderDetailsVO
     */
    private void setValueOfControls(OrderDetailVO.OrderResultVO orderDetailsVO) {
        // Besides filling the views, this ends by creating a RegionResolver with the order's
        // province, city, district and street codes and this activity as listener, which later
        // calls onFinishedCallback.
        consigneeNameTV.setText(orderDetailsVO.getConsignee());
        consigneePhoneNumberTV.setText(orderDetailsVO.getMobile());
        // Only the street-level address for now; onFinishedCallback replaces it with the region
        // names put in front.
        consigneeAddressTV.setText(orderDetailsVO.getAddress());
        // The ordering phone shows the same mobile value as the consignee phone.
        orderPhoneNumTV.setText(orderDetailsVO.getMobile());
        // Return reason, problem description and apply time are always set to empty text.
        returnGoodsReasonTV.setText("");
        questionDescTV.setText("");
        paymentTypeTV.setText(orderDetailsVO.getPay_name());
        deliveryTypeTV.setText(orderDetailsVO.getShipping_name());
        invoiceTV.setText(orderDetailsVO.getInv_payee());
        orderNumberTV.setText(orderDetailsVO.getOrder_sn());
        orderResourceTV.setText(OrderUtil.parseOrderResourceType(orderDetailsVO.getFroms()));
        // add_time goes through timeStamp2Date with a year-month-day hour:minute:second pattern.
        mPlaceOrderTimeTV.setText(CommonUtil.timeStamp2Date(orderDetailsVO.getAdd_time(), "yyyy-MM-dd HH:mm:ss"));
        applyTimeTV.setText("");
        //设置退货凭证图片
        setRefundPictureArea();

        //根据省市区街道解析收货人地址
        new RegionResolver(this, orderDetailsVO.getProvince(), orderDetailsVO.getCity(), orderDetailsVO.getDistrict(), orderDetailsVO.getStreet(), this);
    }

    private void setRefundPictureArea() {
    }

    /**
     * 获取订单商品列表
     */
    private void getOrderGoodsList() {
        HashMap<String,Object> maps = new HashMap<String, Object>();
        maps.put("order_id",order_id);
        // Also uses what = 12, but routes to its own result tag, so the two responses never reach
        // each other's handler.
        noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.getOrderGoodsDataListUrl(), maps, new LoadingDialogForHttp(this), queryOrderGoodsListResultTag, RequestMethod.GET);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when a child started with request code 0 returns RESULT_OK; any other code
        // or a cancelled result leaves the page as it is.
        if(resultCode == RESULT_OK && requestCode == 0) {
            refreshData();
        }
    }

    // 查询订单详情返回数据
    NoHttpRequest.HttpResultWithTag queryDataResultTag = noHttpRequest.new HttpResultWithTag(this) {


        @Override
        public void responseSuccess(int what, String result) {
            switch (what) {
                case 12:
                    OrderDetailVO orderDetailVO = JsonUtils.getJsonObject(result, OrderDetailVO.class);
                    // If parsing fails, the views keep whatever they showed before.
                    if (orderDetailVO != null) {
                        // Stored even when null, which disables the call and buyer-info actions
                        // until a later response has info.
                        orderDetailsVO = orderDetailVO.getInfo();
                        if(orderDetailsVO != null) {
                            setValueOfControls(orderDetailsVO);
                        }
                    }
                    break;
            }
        }

        @Override
        public void responseFail(int what, BaseBean error) {
            PopupUtils.showToast(ReturnGoodsOrderActivity.this, getString(R.string.http_fail));
        }
    };

    // 查询商品列表返回数据
    NoHttpRequest.HttpResultWithTag queryOrderGoodsListResultTag = noHttpRequest.new HttpResultWithTag(this) {


        @Override
        public void responseSuccess(int what, String result) {
            switch (what) {
                case 12:
                    OrderGoodsListResultVO orderGoodsListResultVO = JsonUtils.getJsonObject(result, OrderGoodsListResultVO.class);
                    if (orderGoodsListResultVO != null) {
                        OrderGoodsListResultVO.OrderGoodsListVO orderGoodsListVO = orderGoodsListResultVO.getInfo();
                        // A null info or an empty list adds nothing, but the adapter is still
                        // notified whenever the response parsed.
                        if (orderGoodsListVO != null && !CommonUtil.isEmpty(orderGoodsListVO.getList())) {
                            // Items are appended, never replacing earlier ones, so each successful
                            // goods response adds to what is shown.
                            orderGoodsList.addAll(orderGoodsListVO.getList());
                        }
                        orderGoodsAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }

        @Override
        public void responseFail(int what, BaseBean error) {
            PopupUtils.showToast(ReturnGoodsOrderActivity.this, getString(R.string.http_fail));
        }
    };
    /**
     * 显示功能菜单弹框
     */
    private void showFunctionDialog() {
        // Builds a new popup on each call with eight listeners in order, one to eight; each
        // dismisses the popup before running its handler.
        functionPopupWindow = new OrderDetailShortcutPopupWindow(this, order_status, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                functionPopupWindow.dismiss();
                handleFunctionOne();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                functionPopupWindow.dismiss();
                handleFunctionTwo();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                functionPopupWindow.dismiss();
                handleFunctionThree();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                functionPopupWindow.dismiss();
                handleFunctionFour();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                functionPopupWindow.dismiss();
                handleFunctionFive();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                functionPopupWindow.dismiss();
                handleFunctionSix();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                functionPopupWindow.dismiss();
                handleFunctionSeven();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                functionPopupWindow.dismiss();
                handleFunctionEight();
            }
        });
        // Anchored to the returnGoodsLayout view, at the bottom, centred horizontally, with no
        // offset.
        functionPopupWindow.showAtLocation((View) findViewById(R.id.returnGoodsLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void handleFunctionOne() {
    }

    private void handleFunctionTwo() {
    }

    private void handleFunctionThree() {
    }

    private void handleFunctionFour() {
    }

    private void handleFunctionFive() {
    }

    /**
     * 联系买家
     */
    private void handleFunctionSix() {
        // With no order loaded or no mobile number, a toast is shown and no dialog opens.
        if(orderDetailsVO == null || TextUtils.isEmpty(orderDetailsVO.getMobile())) {
            PopupUtils.showToast(this, getString(R.string.mobile_no_data));
            return;
        }
        // The confirmation message is formatted with the mobile number.
        CustomDialog.showLogoutDialog(this, getString(R.string.call_phone_msg, orderDetailsVO.getMobile()), true, true, new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Dials only when the clicked view's tag equals "ok"; any other tag, including
                // null, does nothing in this listener.
                if("ok".equals(view.getTag())) {
                    CommonUtil.callPhone(ReturnGoodsOrderActivity.this, orderDetailsVO.getMobile());
                }
            }
        });
    }

    /**
     * 查看买家信息
     */
    private void handleFunctionSeven() {
        // The buyer is known only once the order details have loaded.
        if(orderDetailsVO == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, CustomerInformationActivity.class);
        // Passes the buyer's user_id under the extra key "user_id".
        intent.putExtra("user_id", orderDetailsVO.getUser_id());
        startActivity(intent);
    }
    /**
     * 刷新
     */
    private void handleFunctionEight() {
        // Same as the result path in onActivityResult: only order details are reloaded, and the
        // goods list is left as loaded.
        refreshData();
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        getOrderDetails();
    }

    @Override
    public void rightBtnOnClick() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Acts only on the call-permission request code and only on API 23 or higher; a grant
        // dials the stored mobile, a denial shows a dialog pointing to settings. super runs for
        // every request code.
        if(requestCode == CommonFlag.REQUEST_PERMISSION_CALL && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CommonUtil.startCallPhone(this, orderDetailsVO.getMobile());
            } else {
                CustomDialog.showTipGoSetting(this);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSearchText(String key) {

    }

    @Override
    public void onFinishedCallback(String provinceName, String cityName, String districtName, String streetName) {
        // Builds province + city + district + street + detail address with no separators; a null
        // or empty province or street becomes "". For example "Guangdong", "Shenzhen", "Nanshan",
        // null and "No.1 Road" give "GuangdongShenzhenNanshanNo.1 Road".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(CommonUtil.stringIsNullOrEmpty(provinceName) ? "" : provinceName);
        stringBuilder.append(cityName);
        stringBuilder.append(districtName);
        stringBuilder.append(CommonUtil.stringIsNullOrEmpty(streetName) ? "" : streetName);
        stringBuilder.append(orderDetailsVO.getAddress());
        consigneeAddressTV.setText(stringBuilder.toString());
    }
}
