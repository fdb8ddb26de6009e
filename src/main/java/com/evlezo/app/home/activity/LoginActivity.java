/*
 * Runs the login screen. It pre-fills the account and password from PreUtils and asks for storage
 * permissions. Two emptiness flags, kept current by text listeners, decide whether the login
 * button is enabled. A click saves the trimmed fields and posts them to the login URL. The shared
 * result handler then stores the returned app key and seller id and either opens HomeActivity or
 * just closes, depending on the "page" extra.
 */
package com.evlezo.app.home.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Optional;

import com.evlezo.app.R;
import com.evlezo.app.home.vo.BaseBean;
import com.evlezo.app.home.vo.LoginVO;
import com.evlezo.app.net.HttpCommon;
import com.evlezo.app.net.HttpDefaultUrl;
import com.evlezo.app.net.NoHttpRequest;
import com.evlezo.app.utils.CommonFlag;
import com.evlezo.app.utils.CommonUtil;
import com.evlezo.app.utils.JsonUtils;
import com.evlezo.app.utils.PopupUtils;
import com.evlezo.app.utils.PreUtils;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.yolanda.nohttp.RequestMethod;

import java.util.HashMap;

/**
 * 登录
 */

public class LoginActivity extends Activity {
    @BindView(R.id.mAccountNmaeET)
    EditText mAccountNmaeET;
    @BindView(R.id.mPassWordET)
    EditText mPassWordET;
    @BindView(R.id.mLoginButton)
    Button mLoginButton;
    /**
     * Both flags start true, so the button stays disabled until both text listeners have reported
     * non-empty text.
     */
    private boolean isAccountNull = true;
    private boolean isPwdNull = true;
    /**
     * This field must come before resultTag, because field initializers run in textual order and
     * resultTag is created through this instance with noHttpRequest.new.
     */
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static int REQUEST_PERMISSION_CODE = 1;
    // 1: do not open the home page after login
    private int mPage = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtil.setWindowStatusBarColor(this, R.color.theme_background_color);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // ButterKnife.bind has already attached the text listeners, so these setText calls update
        // the flags: saved non-empty values leave the button enabled on arrival.
        mAccountNmaeET.setText(PreUtils.getUserAccount());
        mPassWordET.setText(PreUtils.getUserPwd());

        Intent mIntent = getIntent();
        // Without the extra, mPage stays -1, which is compared against CommonFlag.USER_CENTER_FLAG
        // after a successful login.
        mPage = mIntent.getIntExtra("page", -1);

        // The check only runs on API levels above 21, and each missing permission triggers a
        // request for the whole PERMISSIONS_STORAGE array.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(LoginActivity.this, PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(LoginActivity.this, PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE);
            }
        }
    }

    @Optional
    @OnTextChanged(R.id.mAccountNmaeET)
    public void onAccountTextChanged(CharSequence text, int start, int before, int count) {
        if (!TextUtils.isEmpty(text)) {
            isAccountNull = false;
        } else {
            isAccountNull = true;
        }
        settingLoginStatus();
    }

    @Optional
    @OnTextChanged(R.id.mPassWordET)
    public void onPassWordTextChanged(CharSequence text, int start, int before, int count) {
        if (!TextUtils.isEmpty(text)) {
            isPwdNull = false;
        } else {
            isPwdNull = true;
        }

        settingLoginStatus();
    }


    /**
     * Enabled only when both fields are non-empty: account "a" with an empty password gives
     * isPwdNull true, so the button is disabled.
     */
    private void settingLoginStatus() {
        if (isAccountNull || isPwdNull) {
            mLoginButton.setEnabled(false);
        } else {
            mLoginButton.setEnabled(true);
        }
    }

    @Optional
    @OnCheckedChanged(R.id.mCheckSwitch)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Switching the variation between visible and hidden password changes only how the
        // existing text is displayed, not the text itself.
        if (isChecked) {
            mPassWordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            mPassWordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    @Optional
    @OnClick(R.id.mLoginButton)
    public void onLoginClick() {
        // Each empty field gets its own toast, and the method returns before anything is saved or
        // sent.
        if (isAccountNull) {
            PopupUtils.showToast(this, getString(R.string.please_input_account));
            return;
        }

        if (isPwdNull) {
            PopupUtils.showToast(this, getString(R.string.please_input_pws));
            return;
        }
        // The flags test the untrimmed text, so input made only of spaces passes them and is sent
        // as an empty string. Both values are saved before the request, so they are stored even if
        // the login fails.
        if (this.mAccountNmaeET != null && this.mPassWordET != null) {
            String userName = mAccountNmaeET.getText().toString().trim();
            PreUtils.putValue("USER_ACCOUNT", userName);
            String pwd = mPassWordET.getText().toString().trim();
            PreUtils.putValue("USER_PWD", pwd);
            login(userName, pwd);
        } else {
            PopupUtils.showToast(this, getString(R.string.login_error));
        }

    }

    /**
     * The tag passed to the request in login is what this switch matches; replies with any other
     * tag are ignored.
     */
    NoHttpRequest.HttpResultWithTag resultTag = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            switch (requestTag) {
                case HttpCommon.LOGIN_SUCCESS:
                    LoginVO vo = JsonUtils.getJsonObject(result, LoginVO.class);
                    // If parsing gives null or has no info, the keys are not saved, but the
                    // success toast and navigation still happen.
                    if (vo != null) {
                        LoginVO.LoginInfo info = vo.getInfo();
                        if (info != null) {
                            PreUtils.putValue("APP_KEY", info.getApp_key());
                            PreUtils.putValue("SELLERID", info.getSeller_id());
                        }
                    }
                    PopupUtils.showToast(LoginActivity.this, getString(R.string.login_success));
                    // For example, when page equals CommonFlag.USER_CENTER_FLAG, HomeActivity is
                    // not started, and finish returns the user to whichever screen opened this
                    // one.
                    if (CommonFlag.USER_CENTER_FLAG != mPage) {
                        Intent mIntent = new Intent();
                        mIntent.setClass(LoginActivity.this, HomeActivity.class);
                        startActivity(mIntent);
                    }
                    finish();
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            // A null errorBean shows no message at all; error "2" and error "3" each get their own
            // string, and anything else gets the generic login error.
            if (errorBean != null) {
                String code = errorBean.getError();
                if ("2".equals(code)) {
                    PopupUtils.showToast(LoginActivity.this, getString(R.string.account_not_data));
                } else if ("3".equals(code)) {
                    PopupUtils.showToast(LoginActivity.this, getString(R.string.pwd_error));
                } else {
                    PopupUtils.showToast(LoginActivity.this, getString(R.string.login_error));
                }
            }
        }
    };

    /**
     * The map becomes the POST body fields. The LoadingDialogForHttp is handed to the request
     * together with resultTag, which reports the outcome under HttpCommon.LOGIN_SUCCESS.
     */
    private void login(String user_name, String password) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("user_name", user_name);
        maps.put("password", password);
        maps.put("format", "json");
        noHttpRequest.postFileOrStringRequest(HttpCommon.LOGIN_SUCCESS, HttpDefaultUrl.getLoginUrl(), maps, new LoadingDialogForHttp(this), resultTag, RequestMethod.POST);
    }
}
