/*
 * Lets the user change the delivery address of an order. It loads the user's saved addresses; the
 * entry whose text equals the address passed in is shown in the header views, and every other
 * entry is listed. Tapping a listed address posts its consignee, mobile and address to update the
 * order, and the success callback returns that entry's address_id with RESULT_OK and finishes. The
 * edit link opens EditAddressActivity with request code 1 for the header address; when it returns
 * OK, its new address text becomes the match key and the list is loaded again. Each request uses
 * tag 12, and every request has its own callback object.
 */
package com.evlezo.app.order_manage.activity.son_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.evlezo.app.order_manage.adapter.WareAddressAdapter;
import com.evlezo.app.order_manage.vo.AddressVO;
import com.evlezo.app.order_manage.vo.AddressWareVO;
import com.evlezo.app.utils.CommonUtil;
import com.evlezo.app.utils.JsonUtils;
import com.evlezo.app.utils.PopupUtils;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.evlezo.app.widget_view.pulltorefresh.PullToRefreshListView;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 修改地址
 */
public class UpdateAddressActivity extends BaseActivity implements WareAddressAdapter.OnSelectListener {


    private TextView editAddressTV;
    private PullToRefreshListView mWareListView;
    private TextView addressUserName;
    private TextView mPhoneNumberTV;
    private TextView mWareAddressTV;
    /**
     * Holds the header address's id as text; oneditAddressTV reads it back to tell
     * EditAddressActivity which address to edit.
     */
    private TextView addressIds;
    private String order_id;
    private String user_id;
    /**
     * The text that decides which loaded entry goes into the header; set from the intent and again
     * after a successful edit.
     */
    private String address;

    //网络请求
    private NoHttpRequest noHttpRequest = new NoHttpRequest();

    private int mPageNo = 1; //分页数

    /**
     * While false, each list response clears mWareLists before adding, so a reload replaces the
     * rows instead of appending.
     */
    private boolean isLoadMore = false;//判断是否加载更多数据
    private WareAddressAdapter mWareAdapter = null;
    private List<AddressVO> mWareLists;
    private List<AddressVO> mSelectWareListVOs;
    /**
     * Receives the address list responses sent by getWareList.
     */
    NoHttpRequest.HttpResultWithTag resultTag = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            switch (requestTag) {
                case 12:
                    mPageNo++;
                    // The refresh indicator is stopped before parsing, so it also ends when the
                    // response can't be parsed.
                    mWareListView.onRefreshComplete(true);
                    AddressWareVO vo = JsonUtils.getJsonObject(result, AddressWareVO.class);
                    if (vo != null) {
                        AddressWareVO.WareListVO wareVO =  vo.getInfo();
                        if (wareVO!=null){
                        ArrayList<AddressVO> wareVos = wareVO.getList();
                        if (!isLoadMore) {//不是加载更多数据，清空list里面的数据
                            mWareLists.clear();
                        }
                        if (CommonUtil.isEmpty(wareVos)){
                        }else {
                            for (int i = 0; i <wareVos.size(); i++) {
                                AddressVO listVo = wareVos.get(i);
                                // Matching is by exact string equality. For example, with address
                                // "A", an entry "A" fills the header and entries "B" and "C" go to
                                // the list. If several entries match, each one overwrites the
                                // header, so the last one shows.
                                if (listVo.getAddress().equals(address)){
                                    addressUserName.setText(listVo.getConsignee());
                                    mPhoneNumberTV.setText(listVo.getMobile());
                                    mWareAddressTV.setText(listVo.getAddress());
                                    addressIds.setText(listVo.getAddress_id().toString());
                                }else {
                                    mWareLists.add(listVo);
                                }
                            }
                        }

                        // Runs even when no entries were returned, so rows cleared above disappear
                        // from the screen.
                        mWareAdapter.notifyDataSetChanged();
                    }
                  }
                    break;

            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            PopupUtils.showToast(UpdateAddressActivity.this, getString(R.string.http_fail));
        }
    };
    /**
     * Receives the answer to updateAddress; the address_id field must already hold the tapped
     * entry's id.
     */
    NoHttpRequest.HttpResultWithTag resultTagOrderUpdate = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            switch (requestTag) {
                case 12:
                    // The caller receives address_id with RESULT_OK (-1) only once the order's
                    // address is updated.
                    Intent intent = new Intent();
                    intent.putExtra("address_id",address_id);
                    setResult(RESULT_OK,intent);
                    finish();
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            PopupUtils.showToast(UpdateAddressActivity.this, getString(R.string.http_fail));
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_update_address_layout);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        setToobarCenterText("修改地址");
        setShowToobarRightBtn(false);
        initControls();
        // user_id has to be read before getWareList, which puts it into the request.
        user_id = getIntent().getStringExtra("userId");
        order_id = getIntent().getStringExtra("order_id");
        address = getIntent().getStringExtra("address");
        getWareList(HttpCommon.REQUEST_PAGE, HttpCommon.REQUEST_PAGE_MAX_SIZE);

        mWareLists = new ArrayList<>();
        mWareAdapter = new WareAddressAdapter(this, mWareLists,this);
        mWareListView.setAdapter(mWareAdapter);
        mWareListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // List positions are one ahead of mWareLists, so row position 1 maps to index 0.
                AddressVO addressVO = mWareLists.get(position-1);
                // Kept in a field because the update response, which arrives later in
                // resultTagOrderUpdate, puts it into the result.
                address_id = addressVO.getAddress_id().toString();
                // The screen finishes when the update is answered (resultTagOrderUpdate).
                updateAddress(order_id,addressVO.getConsignee(),addressVO.getMobile(),addressVO.getAddress());
            }
        });
    }

    /**
     * Id of the most recently tapped address, as text.
     */
    private String address_id;

    @Override
    public void onSearchText(String searchText) {

    }

    /**
     * 初始化控件
     */
    private void initControls() {
        // Must run before any list response arrives, because resultTag writes into these header
        // views.
        editAddressTV = (TextView) findViewById(R.id.editAddressTV);
        mWareListView= (PullToRefreshListView) findViewById(R.id.mWareListView);
        addressUserName = (TextView) findViewById(R.id.addressUserName);
        mPhoneNumberTV = (TextView) findViewById(R.id.mPhoneNumberTV);
        mWareAddressTV = (TextView) findViewById(R.id.mWareAddressTV);
        addressIds = (TextView) findViewById(R.id.addressIds);
    }

    /**
     * 获取用户地址
     *
     * @param page
     * @param pageSize
     */

    private void getWareList(int page, int pageSize) {
        // The page number, page size and user id are sent as request parameters of a GET.
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("page", page);
        maps.put("page_size", pageSize);
        maps.put("user_id", user_id);
        noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.getUserAddressUrl(), maps,
                new LoadingDialogForHttp(this), resultTag, RequestMethod.GET);
    }

    /**
     * 更新地址信息
     */
    private void updateAddress(String order_id, String name, String phone, String address) {
        // The parameter address hides the field of the same name, so the matching key is not
        // changed here.
        HashMap<String, Object> toJsonMaps = new HashMap<>();
        HashMap<String, Object> maps = new HashMap<>();
        toJsonMaps.put("mobile", phone);
        toJsonMaps.put("address", address);
        toJsonMaps.put("consignee", name);
        // The contact fields travel as one JSON string under "data", for example
        // {"data":"{\"mobile\":\"…\",\"address\":\"…\",\"consignee\":\"…\"}"}; the order id goes
        // in the URL instead.
        maps.put("data", new Gson().toJson(toJsonMaps));
        noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.updateUserOrderAddressUrl(order_id), maps,
                new LoadingDialogForHttp(this), resultTagOrderUpdate, RequestMethod.POST);
    }
    /*
    更新订单里的地址
     */
    private void updateOrderAddress(Integer address_id) {
        // Sends the numeric address_id with GET; the answer goes to resultTagUpdate.
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("address_id", address_id);

        noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.updateUserAddressUrl(), maps,
                new LoadingDialogForHttp(this), resultTagUpdate, RequestMethod.GET);
    }
    /**
     * On success it finishes without setting a result, so the caller sees RESULT_CANCELED.
     */
    NoHttpRequest.HttpResultWithTag resultTagUpdate = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            switch (requestTag) {
                case 12:
                    finish();
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            PopupUtils.showToast(UpdateAddressActivity.this, getString(R.string.http_fail));
        }
    };

    @Override
    public void onSelectCallback(List<AddressVO> selectWareList) {
        //保存选择的地址
        mSelectWareListVOs = selectWareList;
    }

    @Override
    public void rightBtnOnClick() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The edited address is the order's address now, so it is matched into the header again.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Only the new address text is read; the list reload then uses it to pick the header
            // entry.
            address = data.getStringExtra("address");
            getWareList(HttpCommon.REQUEST_PAGE, HttpCommon.REQUEST_PAGE_MAX_SIZE);
        }
    }

    /**
     * 编辑地址
     */
    @OnClick(R.id.editAddressTV)
    @Optional
    public void oneditAddressTV() {
        Intent intent = new Intent(this, EditAddressActivity.class);
        intent.putExtra("addressId",addressIds.getText().toString());
        intent.putExtra("order_id",order_id);
        // Request code 1 is the code onActivityResult checks for.
        startActivityForResult(intent,1);
    }

}
