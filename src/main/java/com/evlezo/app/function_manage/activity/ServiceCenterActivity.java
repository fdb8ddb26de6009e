/*
 * Shows the service chat page whose URL arrives in the "imUrl" extra inside a WebView, and closes
 * itself with a toast when that extra is missing or empty. JavaScript and DOM storage are enabled,
 * and the back key steps back through the page history before it leaves the screen.
 */
package com.evlezo.app.function_manage.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity;
import com.evlezo.app.utils.PopupUtils;

/**
 * 在线客服
 */
public class ServiceCenterActivity extends BaseActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_service_center);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setShowToobarRightBtn(false);
        setToobarCenterText(getString(R.string.service_center));

        String imUrl = getIntent().getStringExtra("imUrl");
        if (TextUtils.isEmpty(imUrl)) {
            PopupUtils.showToast(this, getString(R.string.no_vip_service));
            // Returning here leaves mWebView null, which is why onKeyDown checks it for null.
            finish();
            return;
        }
        mWebView = findViewById(R.id.mWebView);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Without a WebViewClient, clicked links would be handed to another app; a plain client
        // keeps them in this view.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(imUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the WebView has history; otherwise the normal back handling
        // closes the activity.
        if (KeyEvent.KEYCODE_BACK == keyCode && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSearchText(String text) {

    }

    @Override
    public void rightBtnOnClick() {

    }
}
