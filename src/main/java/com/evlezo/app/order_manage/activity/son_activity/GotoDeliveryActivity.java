/*
 * Lets the user ship one order. It loads the order's details and goods by order_id. The user then
 * picks a carrier and enters a waybill number, or chooses shipping without logistics. It posts the
 * shipping update and closes with RESULT_OK. onCreate finds the views and fires two GET requests,
 * whose callbacks fill the consignee, the order times and the goods list. The carrier and address
 * screens report back through onActivityResult, and a returned address_id starts a lookup that
 * overwrites the consignee fields. The deliveryBooean flag, switched by the two mode buttons,
 * decides which payload mSaveButton sends through saveAddress.
 */
package com.evlezo.app.order_manage.activity.son_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.evlezo.app.order_manage.adapter.GotoWareOrderAdapter;
import com.evlezo.app.order_manage.vo.AddressResultVO;
import com.evlezo.app.order_manage.vo.AddressVO;
import com.evlezo.app.order_manage.vo.OrderDetailVO;
import com.evlezo.app.order_manage.vo.OrderGoodsListResultVO;
import com.evlezo.app.order_manage.vo.OrderGoodsVO;
import com.evlezo.app.utils.CommonUtil;
import com.evlezo.app.utils.JsonUtils;
import com.evlezo.app.utils.PopupUtils;
import com.evlezo.app.widget_view.customview.MyListView;
import com.evlezo.app.widget_view.dialog.CustomDialog;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GotoDeliveryActivity extends BaseActivity{

    private TextView mDeliveryNameTV;

    private TextView mPhoneNumberTV;

    private TextView mWareAddressTV;

    private TextView mOrderNo;//订单号

    private TextView mOrderTime;//下单时间

    private TextView mPaymentTime;//付款时间

    private TextView mSelectDeliveryNameTV;//物流公司

    private EditText mWaybillNo;//运单号

    /**
     * Holds the chosen carrier's id as text. onActivityResult writes it and mSaveButton reads it
     * back as shipping_id, so this view is where the carrier id is kept.
     */
    private TextView mSelectDeliveryNameIdTV;

    private MyListView gotoDeliveryListView;

    private LinearLayout mDeliveryLinearTV;//需要物流

    private RelativeLayout mDeliveryNoLinearTV;//无需物流

    private TextView mNeedWuLiu;//物流发货

    private TextView mNoWuLiu;//无需物流

    private ListView mWareListView;

    private boolean deliveryBooean = true;//true为需要物流发货,false为无需物流发货
    private String order_id;
    private String orderNumber;
    private GotoWareOrderAdapter orderGoodsAdapter;
    private List<OrderGoodsVO> orderGoodsList;
    /**
     * userId and address stay null until the order-details callback runs setValueOfControls, and
     * mUpdateAddress forwards whatever they hold at tap time.
     */
    private String userId;//用户id
    private String address ; //地址

    @Override
    public void rightBtnOnClick() {

    }

    @Override
    public void onSearchText(String text) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goto_delivery_layout);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setToobarCenterText("去发货");
        order_id = getIntent().getStringExtra("order_id");
        // initControls must run before any request goes out, because every response callback
        // writes into the views it looks up.
        initControls();
        //用户地址
        getOrderDetails();
        //产品列表
        orderGoodsList = new ArrayList<>();
        // The list exists before the goods request is sent, so the callback's addAll has a target.
        // The callback appends to orderGoodsList and then notifies the adapter built from it.
        orderGoodsAdapter = new GotoWareOrderAdapter(GotoDeliveryActivity.this, orderGoodsList);
        gotoDeliveryListView.setAdapter(orderGoodsAdapter);

        // Sent only after the adapter is assigned, since its callback calls
        // orderGoodsAdapter.notifyDataSetChanged and would throw a NullPointerException on a null
        // adapter.
        getOrderGoodsDeliveryList();

    }

    private void initControls() {
        mDeliveryNameTV = findViewById(R.id.mDeliveryNameTV);
        mPhoneNumberTV = findViewById(R.id.mPhoneNumberTV);
        mWareAddressTV = findViewById(R.id.mWareAddressTV);
        mOrderNo = findViewById(R.id.mOrderNo);
        mOrderTime = findViewById(R.id.mOrderTime);
        mPaymentTime = findViewById(R.id.mPaymentTime);
        mSelectDeliveryNameTV = findViewById(R.id.mSelectDeliveryNameTV);
        mWaybillNo = findViewById(R.id.mWaybillNo);
        mSelectDeliveryNameIdTV = findViewById(R.id.mSelectDeliveryNameIdTV);
        gotoDeliveryListView = findViewById(R.id.mWareListGotoDeliveryView);
        mDeliveryLinearTV = findViewById(R.id.mDeliveryLinearTV);
        mDeliveryNoLinearTV = findViewById(R.id.mDeliveryNoLinearTV);
        mNeedWuLiu = findViewById(R.id.mNeedWuLiu);
        mNoWuLiu = findViewById(R.id.mNoWuLiu);

        // These colors equal the ones mNeedWuLiu() sets, so the default deliveryBooean of true is
        // shown as the selected mode from the start.
        mNeedWuLiu.setBackgroundColor(getResources().getColor(R.color.red_background));
        mNeedWuLiu.setTextColor(getResources().getColor(R.color.color_item_bg));
        mNoWuLiu.setBackgroundColor(getResources().getColor(R.color.color_item_bg));
        mNoWuLiu.setTextColor(getResources().getColor(R.color.red_background));
    }

    //获取訂單詳情接口
    private void getOrderDetails() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("order_id",order_id);
        // Every request in this class uses tag 12, so the tag never tells requests apart. Each
        // request gets its own callback object instead, and each callback's switch acts only on
        // 12.
        noHttpRequest.postFileOrStringRequest(12,
                HttpDefaultUrl.getOrderDetailsUrl(),maps, new LoadingDialogForHttp(this),
                queryDataResultTag, RequestMethod.GET);
    }


    //获取待发货订单商品列表接口
    private void getOrderGoodsDeliveryList() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("order_id",order_id);
        // Answered by queryOrderGoodsListResultTag, which appends the returned goods to
        // orderGoodsList.
        noHttpRequest.postFileOrStringRequest(12,
                HttpDefaultUrl.getOrderGoodsDataListUrl(),maps, new LoadingDialogForHttp(this),
                queryOrderGoodsListResultTag, RequestMethod.GET);
    }

    //根据地址id查询地址接口
    private void findAddressById(String address_id ) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("address_id",address_id);
        // Answered by resultTagUpdate, which replaces the consignee, phone and address first shown
        // from the order details.
        noHttpRequest.postFileOrStringRequest(12,
                HttpDefaultUrl.getUserAddressOneUrl(),maps, new LoadingDialogForHttp(this),
                resultTagUpdate, RequestMethod.GET);
    }


    private void findCommitOrder(String address_id) {
        // Sends the same address_id lookup to the same URL as findAddressById. Only the callback
        // differs, and resultTagCommit fills the same three views in the same way.
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("address_id",address_id);
        noHttpRequest.postFileOrStringRequest(12,
                HttpDefaultUrl.getUserAddressOneUrl(),maps, new LoadingDialogForHttp(this),
                resultTagCommit, RequestMethod.GET);
    }

    //更新订单发货信息接口
    private void  saveAddress(  String shipping_type,String shipping_name, String shipping_id, String invoice_no){

        // The four shipping fields, plus the fixed shipping_status "1" and order_status "5", are
        // turned by Gson into one JSON string sent as the single "data" parameter, while order_id
        // goes into the URL. With Gson's default settings null map values are left out. So the
        // no-logistics call sends only shipping_type and the two status fields.
        HashMap<String, Object> toJsonMaps = new HashMap<>();
        HashMap<String, Object> maps = new HashMap<>();
        toJsonMaps.put("shipping_type",shipping_type);
        toJsonMaps.put("shipping_name",shipping_name);
        toJsonMaps.put("shipping_id",shipping_id);
        toJsonMaps.put("invoice_no",invoice_no);
        toJsonMaps.put("shipping_status","1");
        toJsonMaps.put("order_status","5");
        maps.put("data",new Gson().toJson(toJsonMaps));

        noHttpRequest.postFileOrStringRequest(12,
                HttpDefaultUrl.updateUserOrderAddressUrl(order_id),maps, new LoadingDialogForHttp(this),
                resultTagOrderUpdate, RequestMethod.POST);
    }

    /**
     * Must stay declared above the callback fields: their initializers call noHttpRequest.new, and
     * instance field initializers run from top to bottom.
     */
    private NoHttpRequest noHttpRequest = new NoHttpRequest();

    //订单详情信息
    NoHttpRequest.HttpResultWithTag queryDataResultTag = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            switch (requestTag){
                case 12:
                    // If parsing yields null, or info is null, the views keep their current text
                    // and no toast is shown. Only responseFail reports an error.
                    OrderDetailVO vo = JsonUtils.getJsonObject(result,OrderDetailVO.class);
                    if(vo!=null){
                        OrderDetailVO.OrderResultVO orderDetailsVO = vo.getInfo();
                        if(orderDetailsVO!=null){
                           // Besides filling the views, this stores userId and address for the
                           // edit-address screen.
                           setValueOfControls(orderDetailsVO);
                        }
                    }
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            PopupUtils.showToast(GotoDeliveryActivity.this, getString(R.string.http_fail));
        }
    };

    //产品列表
    NoHttpRequest.HttpResultWithTag queryOrderGoodsListResultTag = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            switch (requestTag) {
                case 12:
                    OrderGoodsListResultVO vo = JsonUtils.getJsonObject(result,
                            OrderGoodsListResultVO.class);
                    if (vo != null) {
                        OrderGoodsListResultVO.OrderGoodsListVO orderGoodsListVO = vo.getInfo();
                        // A missing or empty list adds nothing, but notifyDataSetChanged still
                        // runs. Each response is appended to whatever the list already holds, and
                        // nothing clears it.
                        if (orderGoodsListVO != null && !CommonUtil.isEmpty(orderGoodsListVO.getList())) {
                            orderGoodsList.addAll(orderGoodsListVO.getList());
                        }
                        orderGoodsAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            PopupUtils.showToast(GotoDeliveryActivity.this, getString(R.string.http_fail));
        }
    };

    //地址修改
    NoHttpRequest.HttpResultWithTag resultTagUpdate = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            switch (requestTag) {
                case 12:
                    AddressResultVO vo = JsonUtils.getJsonObject(result,
                            AddressResultVO.class);
                    if (vo != null) {
                        AddressVO addressVO = vo.getInfo();
                        if (addressVO != null) {
                            // These overwrite the consignee fields set from the order details.
                            // userId and address are not refreshed, so mUpdateAddress still
                            // forwards the address taken from the order details.
                            mDeliveryNameTV.setText(addressVO.getConsignee());
                            mPhoneNumberTV.setText(addressVO.getMobile());
                            mWareAddressTV.setText(addressVO.getAddress());
                        }
                    }
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            PopupUtils.showToast(GotoDeliveryActivity.this, getString(R.string.http_fail));
        }
    };

    //提交地址
    NoHttpRequest.HttpResultWithTag resultTagCommit = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            switch (requestTag) {
                case 12:
                    AddressResultVO vo = JsonUtils.getJsonObject(result,
                            AddressResultVO.class);
                    if (vo != null) {
                        AddressVO addressVO = vo.getInfo();
                        if (addressVO != null) {
                            // Same handling as resultTagUpdate: the same three views get the
                            // consignee, mobile and address.
                            mDeliveryNameTV.setText(addressVO.getConsignee());
                            mPhoneNumberTV.setText(addressVO.getMobile());
                            mWareAddressTV.setText(addressVO.getAddress());
                        }
                    }
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            PopupUtils.showToast(GotoDeliveryActivity.this, getString(R.string.http_fail));
        }
    };

    //更新订单发货信息
    NoHttpRequest.HttpResultWithTag resultTagOrderUpdate = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            // The order is shipped only once the server accepts the update; a failure keeps the
            // screen open with its toast.
            //回传值
            Intent intent=new Intent();
            setResult(RESULT_OK,intent);
            finish();
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            PopupUtils.showToast(GotoDeliveryActivity.this, getString(R.string.http_fail));
        }
    };


    //订单详情赋值
    public void setValueOfControls(OrderDetailVO.OrderResultVO orderDetailsVO){
        mDeliveryNameTV.setText(orderDetailsVO.getConsignee());
        mPhoneNumberTV.setText(orderDetailsVO.getMobile());
        mWareAddressTV.setText(orderDetailsVO.getAddress());
        mOrderNo.setText(orderDetailsVO.getOrder_sn());
        // Both timestamps go through the same pattern, giving year-month-day and 24-hour
        // hours:minutes:seconds.
        mOrderTime.setText(CommonUtil.timeStamp2Date(orderDetailsVO.getAdd_time(),"yyyy-MM-dd HH:mm:ss"));
        mPaymentTime.setText(CommonUtil.timeStamp2Date(orderDetailsVO.getPay_time(),"yyyy-MM-dd HH:mm:ss"));
        // These two fields are read only by mUpdateAddress.
        userId = orderDetailsVO.getUser_id();
        address = orderDetailsVO.getAddress();
    }

    //选择物流公司
    @OnClick(R.id.mSelectDeliveryTV)
    @Optional
    public void mSelectDeliveryTV(){
        Intent intent = new Intent(GotoDeliveryActivity.this,SelectDeliveryActivity.class);
        // Request code 0 is shared with mUpdateAddress. onActivityResult tells the two results
        // apart by which extras come back, not by the code.
        startActivityForResult(intent, 0);
    }

    //清除运单号
    @OnClick(R.id.mWaybillNo)
    @Optional
    public void mWaybillNo(){
        // Runs on every tap of the waybill field, so tapping it after typing wipes the number
        // entered so far.
        mWaybillNo.setText("");
    }

    //编辑地址
    @OnClick(R.id.mUpdateAddress)
    @Optional
    public void mUpdateAddress(){
        Intent intent = new Intent(GotoDeliveryActivity.this,UpdateAddressActivity.class);
        // userId and address go out as null if this is tapped before the order details arrive.
        intent.putExtra("userId", userId);
        intent.putExtra("order_id", order_id);
        intent.putExtra("address", address);
        startActivityForResult(intent, 0);
    }

    //需要物流
    @OnClick(R.id.mNeedWuLiu)
    @Optional
    public void mNeedWuLiu(){
        // Sets the flag read by mSaveButton, shows the carrier and waybill panel and hides the
        // no-logistics panel. The next four lines give this button the selected colors.
        deliveryBooean = true;
        mDeliveryLinearTV.setVisibility(View.VISIBLE);
        mDeliveryNoLinearTV.setVisibility(View.GONE);

        mNeedWuLiu.setBackgroundColor(getResources().getColor(R.color.red_background));
        mNeedWuLiu.setTextColor(getResources().getColor(R.color.color_item_bg));
        mNoWuLiu.setBackgroundColor(getResources().getColor(R.color.color_item_bg));
        mNoWuLiu.setTextColor(getResources().getColor(R.color.red_background));
    }

    //无需物流
    @OnClick(R.id.mNoWuLiu)
    @Optional
    public void mNoWuLiu(){
        // The mirror of mNeedWuLiu(): clears the flag, swaps which panel is visible, and gives the
        // selected colors to this button.
        deliveryBooean = false;
        mDeliveryLinearTV.setVisibility(View.GONE);
        mDeliveryNoLinearTV.setVisibility(View.VISIBLE);

        mNeedWuLiu.setBackgroundColor(getResources().getColor(R.color.color_item_bg));
        mNeedWuLiu.setTextColor(getResources().getColor(R.color.red_background));
        mNoWuLiu.setBackgroundColor(getResources().getColor(R.color.red_background));
        mNoWuLiu.setTextColor(getResources().getColor(R.color.color_item_bg));
    }

    //保存
    @OnClick(R.id.mSaveButton)
    @Optional
    public void mSaveButton(){

        //需要物流
        if(deliveryBooean){
            String deliveryName = mSelectDeliveryNameTV.getText().toString();//物流公司名称
            String deliveryId = mSelectDeliveryNameIdTV.getText().toString();//物流公司ID
            String mWaybillNo = this.mWaybillNo.getText().toString();//运单号

            // A waybill equal to the prompt text counts as empty. Only the waybill and the carrier
            // name are checked; the id is sent as read. Example: a carrier is chosen but the
            // waybill is blank, so the toast shows, the method returns, and no request is sent.
            if("请输入运单单号".equals(mWaybillNo) || TextUtils.isEmpty(mWaybillNo) || TextUtils.isEmpty(deliveryName)){
                PopupUtils.showToast(GotoDeliveryActivity.this, "运单号和配送方式不能为空！");
                return;
            }

            // shipping_type "0" is sent together with the carrier name, carrier id and waybill.
            saveAddress("0", deliveryName, deliveryId,mWaybillNo);

        }else{/** 无需物流 */
            // shipping_type "1" is sent with no carrier fields, whatever the hidden carrier views
            // hold.
            saveAddress("1", null, null,null);
        }
    }

    //联系买家
    @OnClick(R.id.contactBuyerLayout)
    @Optional
    public void contactBuyerLayout(){
        // The number is read from the phone view. Either the order details or a later address
        // lookup filled it, so the call goes to whichever was shown last.
        final String phone = mPhoneNumberTV.getText().toString();
        if(TextUtils.isEmpty(phone)){
            PopupUtils.showToast(this, getString(R.string.mobile_no_data));
            return;
        }
        CustomDialog.showLogoutDialog(this,getString(R.string.call_phone_msg, phone),true, true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a click whose view tag is "ok" places the call. Any other tag does
                        // nothing here.
                        if("ok".equals(v.getTag())){
                            CommonUtil.callPhone(GotoDeliveryActivity.this,phone);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Any result other than RESULT_OK, such as the default cancel on back, changes nothing.
        if(resultCode == RESULT_OK){
            //从选择物流公司/编辑地址界面返回的值
            String delivery = data.getStringExtra("delivery");
            String deliveryId = data.getStringExtra("deliveryId");
            String address_id = data.getStringExtra("address_id");
            // delivery and address_id are checked separately, so one result carrying both would
            // update both. A null deliveryId leaves the id view empty.
            if(delivery!=null){
                mSelectDeliveryNameTV.setText(delivery);
                mSelectDeliveryNameIdTV.setText(deliveryId);
            }

            if(address_id!=null){
                findAddressById(address_id);
            }
        }
    }
}
