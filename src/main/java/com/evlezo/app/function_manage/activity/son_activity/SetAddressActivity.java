/*
 * Lets the user edit the shop's detailed address and post it to the server. onCreate fills the
 * field from the "address" extra. The save button, wired by ButterKnife.bind, reaches
 * modifyShopInfo. Its reply goes to resultTag, which closes the screen after a success toast or
 * shows a failure message.
 */
package com.evlezo.app.function_manage.activity.son_activity;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.gson.Gson;
import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity;
import com.evlezo.app.home.vo.BaseBean;
import com.evlezo.app.net.HttpDefaultUrl;
import com.evlezo.app.net.NoHttpRequest;
import com.evlezo.app.utils.PopupUtils;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.yolanda.nohttp.RequestMethod;

import java.util.HashMap;

public class SetAddressActivity extends BaseActivity {

    private EditText mInputCodeET;

    /**
     * Must stay declared before resultTag: initializers run top to bottom, and noHttpRequest.new
     * needs this instance to be non-null.
     */
    private NoHttpRequest noHttpRequest=new NoHttpRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate and ButterKnife.bind run, so both can
        // reach the layout's views.
        setContentView(R.layout.activity_set_address_layout);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setShowToobarRightBtn(false);
        setToobarCenterText("编辑详细地址");
        mInputCodeET=findViewById(R.id.mInputCodeET);
        mInputCodeET.setText(getIntent().getStringExtra("address"));
        // Places the cursor after the existing address. A missing "address" extra gives null here,
        // and length() then throws.
        mInputCodeET.setSelection(getIntent().getStringExtra("address").length());

    }

    @Override
    public void onSearchText(String text) {

    }

    @Override
    public void rightBtnOnClick() {

    }

    @Optional
    @OnClick(R.id.mSaveButton)
    public void onShopCustomePhoneTV() {
        modifyShopInfo();
    }


    /**
     * Sends the text as JSON under shop_address inside the single form field data. For example,
     * Main St 5 gives data={"shop_address":"Main St 5"}. Request code 12 ties the reply to this
     * call.
     */
    private void modifyShopInfo() {
        HashMap<String, Object> toJsonmaps = new HashMap<>();
        toJsonmaps.put("shop_address",mInputCodeET.getText().toString());
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("data", new Gson().toJson(toJsonmaps));
        noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.customeUrl(), maps, new LoadingDialogForHttp(this), resultTag, RequestMethod.POST);
    }

    NoHttpRequest.HttpResultWithTag resultTag = noHttpRequest.new HttpResultWithTag(this) {

        @Override
        public void responseSuccess(int requestCode, String response) {

            // Only request 12 leads to the success toast and finish(); other codes do nothing.
            switch (requestCode) {
                case 12:
                    PopupUtils.showToast(SetAddressActivity.this, "修改成功");
                    SetAddressActivity.this.finish();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void responseFail(int requestCode, BaseBean baseBean) {

            // Any failure shows the generic http_fail text and keeps the edits on screen for
            // another attempt.
            PopupUtils.showToast(SetAddressActivity.this, SetAddressActivity.this.getString(R.string.http_fail));

        }
    };
}
