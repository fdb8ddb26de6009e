/*
 * Edits the shop's customer service phone number and saves it to the server. onCreate shows the
 * current number from the "phone" extra. ButterKnife.bind routes the save button to
 * onShopCustomePhoneTV and then modifyShopInfo. resultTag handles the reply: success toasts and
 * closes the screen, failure toasts an error.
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

public class SetCustomeActivity extends BaseActivity{
    private EditText mInputCodeET;
    /**
     * Declared ahead of resultTag on purpose: resultTag is created with noHttpRequest.new during
     * field initialization, which runs in source order.
     */
    private NoHttpRequest noHttpRequest=new NoHttpRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setting the layout first means the base onCreate and ButterKnife.bind both run against
        // an inflated view tree.
        setContentView(R.layout.activity_set_custome_layout);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setShowToobarRightBtn(false);
        setToobarCenterText("编辑客服电话");
        mInputCodeET=findViewById(R.id.mInputCodeET);
        mInputCodeET.setText(getIntent().getStringExtra("phone"));
        // Cursor goes after the preloaded number. The "phone" extra is required, since a null from
        // getStringExtra makes length() throw.
        mInputCodeET.setSelection(getIntent().getStringExtra("phone").length());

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
     * Puts the typed number under kf_tel, serializes it with Gson and sends it as data. For
     * example, 12345 becomes data={"kf_tel":"12345"}. The text is sent as typed, even when empty.
     */
    private void modifyShopInfo() {
        HashMap<String, Object> toJsonMaps = new HashMap<>();
        toJsonMaps.put("kf_tel",mInputCodeET.getText().toString());
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("data", new Gson().toJson(toJsonMaps));
        noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.customeUrl(), maps, new LoadingDialogForHttp(this), resultTag, RequestMethod.POST);
    }

    NoHttpRequest.HttpResultWithTag resultTag = noHttpRequest.new HttpResultWithTag(this) {

        @Override
        public void responseSuccess(int requestCode, String response) {

            // Request code 12 is the one sent by modifyShopInfo; only it toasts and finishes.
            switch (requestCode) {
                case 12:
                    PopupUtils.showToast(SetCustomeActivity.this, "修改成功");
                    SetCustomeActivity.this.finish();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void responseFail(int requestCode, BaseBean baseBean) {

            // Failures of any request show the generic http_fail message without closing the
            // screen.
            PopupUtils.showToast(SetCustomeActivity.this, SetCustomeActivity.this.getString(R.string.http_fail));

        }
    };
}
