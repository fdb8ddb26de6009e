/*
 * Shows the online-service unread count and opens the service page. Each time the screen resumes
 * it sends a GET for seller info through noHttpRequest with a loading dialog. The shared
 * httpCallback parses the reply into ShopInfoVO, stores the chat URL in imUrl and fills the count
 * label. Tapping the service row reads imUrl: while it is empty it shows a toast, otherwise it
 * starts ServiceCenterActivity with the URL as the "imUrl" extra.
 */
package com.evlezo.app.function_manage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity;
import com.evlezo.app.home.vo.BaseBean;
import com.evlezo.app.home.vo.ShopInfoVO;
import com.evlezo.app.net.HttpCommon;
import com.evlezo.app.net.HttpDefaultUrl;
import com.evlezo.app.net.NoHttpRequest;
import com.evlezo.app.utils.JsonUtils;
import com.evlezo.app.utils.PopupUtils;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.yolanda.nohttp.RequestMethod;

/**
 * 消息中心: 在线客服未读消息
 */
public class MessageCenterActivity extends BaseActivity {
    private TextView mUnreadCountTV;
    /**
     * Set only by a successful seller-info reply and null until then, so taps made before the
     * first reply arrives get the no-service toast.
     */
    private String imUrl;
    /**
     * Must stay declared above httpCallback: field initializers run in source order, and the
     * noHttpRequest.new expression would throw NullPointerException if this field were still null.
     */
    private NoHttpRequest noHttpRequest = new NoHttpRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_center);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setShowToobarRightBtn(false);
        setToobarCenterText(getString(R.string.message_center));

        mUnreadCountTV = findViewById(R.id.mUnreadCountTV);
        findViewById(R.id.mServiceMsgLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEmpty covers both the null before any reply and an empty URL sent by the
                // server.
                if (TextUtils.isEmpty(imUrl)) {
                    PopupUtils.showToast(MessageCenterActivity.this, getString(R.string.no_vip_service));
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(MessageCenterActivity.this, ServiceCenterActivity.class);
                // The key must match the one ServiceCenterActivity reads with getStringExtra.
                intent.putExtra("imUrl", imUrl);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the count and URL are fetched again whenever the screen returns
        // to the foreground, including after leaving the service page.
        noHttpRequest.postFileOrStringRequest(HttpCommon.GET_HOME_DATA_SUCCESS, HttpDefaultUrl.getSellerInfoUrl(), null, new LoadingDialogForHttp(this), httpCallback, RequestMethod.GET);
    }

    NoHttpRequest.HttpResultWithTag httpCallback = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            switch (requestTag) {
                case HttpCommon.GET_HOME_DATA_SUCCESS:
                    ShopInfoVO vo = JsonUtils.getJsonObject(result, ShopInfoVO.class);
                    // If parsing fails or info is missing, imUrl and the label keep their previous
                    // values.
                    if (vo != null && vo.getInfo() != null) {
                        imUrl = vo.getInfo().getIm_url();
                        // The im_message value is inserted into the msg_count format string.
                        mUnreadCountTV.setText(getString(R.string.msg_count, vo.getInfo().getIm_message()));
                    }
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            // Prefers the server's msg; a null bean or an empty msg falls back to the generic
            // failure text.
            if (errorBean != null && !TextUtils.isEmpty(errorBean.getMsg())) {
                PopupUtils.showToast(MessageCenterActivity.this, errorBean.getMsg());
            } else {
                PopupUtils.showToast(MessageCenterActivity.this, getString(R.string.http_fail));
            }
        }
    };

    @Override
    public void onSearchText(String text) {

    }

    @Override
    public void rightBtnOnClick() {

    }
}
