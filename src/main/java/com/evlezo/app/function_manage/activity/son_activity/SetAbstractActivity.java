/*
 * Lets the user edit the shop notice and save it to the server. onCreate preloads the text from
 * the "abstract" intent extra. ButterKnife.bind wires the save button to onShopCustomePhoneTV,
 * which calls modifyShopInfo. The reply reaches resultTag, which finishes the screen on success or
 * shows an error toast on failure.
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

public class SetAbstractActivity extends BaseActivity {

    private EditText mInputCodeET;
    /**
     * Keep this above resultTag. Field initializers run in textual order, and resultTag is built
     * through noHttpRequest.new, which needs this field already set.
     */
    private NoHttpRequest noHttpRequest=new NoHttpRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate and before ButterKnife.bind, so both find the
        // content view already in place.
        setContentView(R.layout.activity_set_abstract_layout);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setShowToobarRightBtn(false);
        setToobarCenterText("编辑店铺简介");
        mInputCodeET=findViewById(R.id.mInputCodeET);
        mInputCodeET.setText(getIntent().getStringExtra("abstract"));
        // Moves the cursor to the end of the preloaded text. The caller must supply the extra:
        // without it getStringExtra returns null and length() throws.
        mInputCodeET.setSelection(getIntent().getStringExtra("abstract").length());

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
     * Wraps the field text as JSON under notice and sends that JSON as the form field data. For
     * example, Hi becomes data={"notice":"Hi"}. Request code 12 is the value responseSuccess
     * matches.
     */
    private void modifyShopInfo() {
        HashMap<String, Object> toJsonMaps = new HashMap<>();
        toJsonMaps.put("notice",mInputCodeET.getText().toString());
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("data", new Gson().toJson(toJsonMaps));
        noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.customeUrl(), maps, new LoadingDialogForHttp(this), resultTag, RequestMethod.POST);
    }

    NoHttpRequest.HttpResultWithTag resultTag = noHttpRequest.new HttpResultWithTag(this) {

        @Override
        public void responseSuccess(int requestCode, String response) {

            // Only code 12, the one modifyShopInfo sends, shows the success toast and closes the
            // screen; any other code is ignored.
            switch (requestCode) {
                case 12:
                    PopupUtils.showToast(SetAbstractActivity.this, "修改成功");
                    SetAbstractActivity.this.finish();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void responseFail(int requestCode, BaseBean baseBean) {

            // Any failure shows the same generic message and leaves the screen open, so save can
            // be pressed again.
            PopupUtils.showToast(SetAbstractActivity.this, SetAbstractActivity.this.getString(R.string.http_fail));

        }
    };
}
