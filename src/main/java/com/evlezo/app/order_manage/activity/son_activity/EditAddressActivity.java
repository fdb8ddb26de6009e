/*
 * Screen that edits the delivery address of one order. If the intent carries an addressId, that
 * saved address is loaded by ID. Otherwise the buyer's first page of addresses is loaded and the
 * entry whose text equals the order's address is used. Either way the chosen entry fills the
 * editable name, phone and address fields plus mAddressIdTV, which carries the address ID to the
 * save step. Saving sends the edited values to the order, and also to the saved address when an ID
 * is known; a successful response returns RESULT_OK with the new address text and closes.
 */
package com.evlezo.app.order_manage.activity.son_activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.gson.Gson;
import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity;
import com.evlezo.app.home.vo.BaseBean;
import com.evlezo.app.net.HttpCommon;
import com.evlezo.app.net.HttpDefaultUrl;
import com.evlezo.app.net.NoHttpRequest;
import com.evlezo.app.order_manage.vo.AddressResultVO;
import com.evlezo.app.order_manage.vo.AddressVO;
import com.evlezo.app.order_manage.vo.AddressWareVO;
import com.evlezo.app.utils.CommonUtil;
import com.evlezo.app.utils.JsonUtils;
import com.evlezo.app.utils.PopupUtils;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;

public class EditAddressActivity extends BaseActivity {
    private TextView areaName;
    private EditText mAddressTV;
    private EditText mAddressNameTV;
    private EditText mAddressPhoneTV;
    /**
     * Holds the resolved address ID between loading and saving. It stays empty when no matching
     * address was found, which makes save skip the saved-address update.
     */
    private TextView mAddressIdTV;
    /**
     * Read from the intent; it chooses the load mode in onCreate.
     */
    private String addressId;
    private String order_id;
    /**
     * Only read in list mode, as the text to match against each saved address.
     */
    private String address;
    private String user_id;

    @Override
    public void onSearchText(String text) {

    }

    @Override
    public void rightBtnOnClick() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_edit_address_layout);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        super.setToobarCenterText("编辑地址");
        super.setShowToobarRightBtn(false);
        areaName = findViewById(R.id.areaName);
        mAddressTV = findViewById(R.id.mAddressTV);
        mAddressNameTV = findViewById(R.id.mAddressNameTV);
        mAddressPhoneTV = findViewById(R.id.mAddressPhoneTV);
        mAddressIdTV = findViewById(R.id.mAddressIdTV);
        addressId = getIntent().getStringExtra("addressId");
        order_id = getIntent().getStringExtra("order_id");
        // A null or empty addressId selects list mode, which also needs address and user_id from
        // the intent.
        if (CommonUtil.stringIsNullOrEmpty(addressId)) {
            address = getIntent().getStringExtra("address");
            user_id = getIntent().getStringExtra("user_id");
            // Requests page HttpCommon.REQUEST_PAGE at the maximum page size; only the addresses
            // on that one page are searched.
            getAddressList(HttpCommon.REQUEST_PAGE, HttpCommon.REQUEST_PAGE_MAX_SIZE);

        } else {
            getAddressById();
        }
    }

    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    private int mPageNo = 0;
    NoHttpRequest.HttpResultWithTag resultTag = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            // Handles only tag 12, as sent by getAddressById.
            switch (requestTag) {
                // 根据ID查询地址详情
                case 12:
                    AddressResultVO addressResultVO = JsonUtils.getJsonObject(result, AddressResultVO.class);
                    if (addressResultVO != null) {
                        AddressVO addressVo = addressResultVO.getInfo();
                        // areaName is filled only in this by-ID mode; list mode leaves it
                        // untouched.
                        areaName.setText(addressVo.getAddress());
                        mAddressTV.setText(addressVo.getAddress());
                        mAddressNameTV.setText(addressVo.getConsignee());
                        mAddressPhoneTV.setText(addressVo.getMobile());
                        // getAddress_id() is converted with toString for the text view, and
                        // onSaveButtonClick later reads it back from there.
                        mAddressIdTV.setText(addressVo.getAddress_id().toString());
                    }
                    break;


            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean bean) {
            PopupUtils.showToast(EditAddressActivity.this, getString(R.string.http_fail));
        }
    };

    private void getAddressById() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("address_id", addressId);
        // Tag 12 must match the case handled in resultTag.
        noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.getUserAddressOneUrl(), maps,
                new LoadingDialogForHttp(this), resultTag, RequestMethod.GET);
    }

    NoHttpRequest.HttpResultWithTag resultTagAddressList = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            switch (requestTag) {
                case 12:
                    mPageNo = mPageNo + 1;
                    AddressWareVO addressWareVO = JsonUtils.getJsonObject(result, AddressWareVO.class);
                    if (addressWareVO != null) {
                        AddressWareVO.WareListVO wareVO = addressWareVO.getInfo();
                        if (wareVO != null) {
                            ArrayList<AddressVO> wareVos = wareVO.getList();
                            if (!CommonUtil.isEmpty(wareVos)) {
                                for (int i = 0; i < wareVos.size(); i++) {
                                    AddressVO listVo = wareVos.get(i);
                                    // The order's address is matched as an exact string. With
                                    // several matches the loop has no break, so the last one fills
                                    // the fields; with none, the fields and the ID stay empty.
                                    if (listVo.getAddress().equals(address)) {
                                        mAddressNameTV.setText(listVo.getConsignee());
                                        mAddressPhoneTV.setText(listVo.getMobile());
                                        mAddressTV.setText(listVo.getAddress());
                                        mAddressIdTV.setText(listVo.getAddress_id().toString());
                                    }

                                }
                            }
                        }
                    }
                    break;

            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean bean) {
            PopupUtils.showToast(EditAddressActivity.this, getString(R.string.http_fail));
        }
    };

    NoHttpRequest.HttpResultWithTag resultTagOrderUpdate = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            switch (requestTag) {
                case 12:
                    // Returns the address text as currently shown, so the caller receives the
                    // edited value under the key address.
                    setResult(RESULT_OK, new Intent().putExtra("address", mAddressTV.getText().toString()));
                    finish();
                    break;


            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean bean) {
            PopupUtils.showToast(EditAddressActivity.this, getString(R.string.http_fail));
        }
    };

    private void getAddressList(int page, int pageSize) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("page", page);
        maps.put("page_size", pageSize);
        maps.put("user_id", user_id);
        // Results go to resultTagAddressList, which searches them for the order's address.
        noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.getUserAddressUrl(), maps, new LoadingDialogForHttp(this), resultTagAddressList, RequestMethod.GET);
    }

    private void updateAddress(HashMap<String, Object> maps) {
        // The order ID goes into the URL, while maps carries only the JSON data field.
        noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.updateUserOrderAddressUrl(order_id), maps, new LoadingDialogForHttp(this), resultTagOrderUpdate, RequestMethod.POST);
    }

    @OnClick(R.id.mSaveButton)
    @Optional
    public void onSaveButtonClick() {
        // The locals address and addressId shadow the fields. addressId here comes from
        // mAddressIdTV, which either load path sets, not from the intent.
        String consignee = mAddressNameTV.getText().toString();
        String mobile = mAddressPhoneTV.getText().toString();
        String address = mAddressTV.getText().toString();
        String addressId = mAddressIdTV.getText().toString();
        HashMap<String, Object> toJsonMaps = new HashMap<>();
        HashMap<String, Object> maps = new HashMap<>();
        toJsonMaps.put("consignee", consignee);
        toJsonMaps.put("mobile", mobile);
        toJsonMaps.put("address", address);
        // Example: name A, phone 1 and address X give
        // data={"consignee":"A","mobile":"1","address":"X"} (key order may differ); the same map
        // is sent to both endpoints.
        maps.put("data", new Gson().toJson(toJsonMaps));
        // The saved address is updated only when the order's address was found among the buyer's
        // addresses; the order's own address is updated either way.
        if (!CommonUtil.stringIsNullOrEmpty(addressId)) {
            saveAddress(maps, addressId);
        }
        updateAddress(maps);
    }

    NoHttpRequest.HttpResultWithTag resultTagAddress = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            switch (requestTag) {
                case 12:
                    // Same outcome as the order update callback: the caller gets RESULT_OK and the
                    // shown address.
                    setResult(RESULT_OK, new Intent().putExtra("address", mAddressTV.getText().toString()));
                    finish();
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean bean) {
            PopupUtils.showToast(EditAddressActivity.this, getString(R.string.http_fail));
        }
    };

    private void saveAddress(HashMap<String, Object> maps, String addressId) {
        // The address ID is part of the URL; maps holds the same data JSON as the order update.
        noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.updateOrderUserAddressUrl(addressId), maps, new LoadingDialogForHttp(this), resultTagAddress, RequestMethod.POST);
    }

}
