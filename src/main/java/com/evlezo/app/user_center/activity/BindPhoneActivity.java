/*
 * Changes the bound mobile number. The field is prefilled from the phoneNumber intent extra, and
 * save() validates the trimmed input in three steps. modifyPhoneNumber posts it as {"mobile": ...}
 * in the data key to the same user-info endpoint the email screen uses. httpCallback closes the
 * screen on the HttpCommon.MODIFY_INFO_SUCCESS tag and shows the server's message on failure.
 */
package com.evlezo.app.user_center.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.gson.JsonObject;
import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity;
import com.evlezo.app.home.vo.BaseBean;
import com.evlezo.app.net.HttpCommon;
import com.evlezo.app.net.HttpDefaultUrl;
import com.evlezo.app.net.NoHttpRequest;
import com.evlezo.app.utils.CommonUtil;
import com.evlezo.app.utils.PopupUtils;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.yolanda.nohttp.RequestMethod;

import java.util.HashMap;

// 绑定手机号
public class BindPhoneActivity extends BaseActivity
{
	private EditText mInputPhoneNumET;
	private NoHttpRequest noHttpRequest = new NoHttpRequest();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// 绑定手机号
		setContentView(R.layout.bind_phone_number);
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		// 设置是否显示右侧按钮
		setShowToobarRightBtn(false);
		setToobarCenterText("修改手机号");
		mInputPhoneNumET = (EditText)findViewById(R.id.mInputPhoneNumET);
		String phoneNumber = getIntent().getStringExtra("phoneNumber");
		mInputPhoneNumET.setText(phoneNumber);
	}

	@OnClick(R.id.mSaveButton)
	@Optional
	public void save()
	{
		// Checks run in this order, each with its own toast: empty, then length, then
		// CommonUtil.isPhone.
		String phoneNumber = mInputPhoneNumET.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNumber))
		{
			PopupUtils.showToast(BindPhoneActivity.this, getString(R.string.please_input_phone_number));
			return;
		}
		// The length test comes before the pattern check, so "12345" gets the length message and
		// never reaches isPhone.
		if (phoneNumber.length() != 11)
		{
			PopupUtils.showToast(BindPhoneActivity.this, getString(R.string.phone_number_error_msg));
			return;
		}
		// Only input that passes isPhone is sent; everything else gets the second error text.
		if (CommonUtil.isPhone(phoneNumber))
		{
			modifyPhoneNumber(phoneNumber);
			return;
		}
		PopupUtils.showToast(BindPhoneActivity.this, getString(R.string.phone_number_error_msg_two));
	}

	private void modifyPhoneNumber(String phoneNumber)
	{
		HashMap<String, Object> maps = new HashMap<>();
		JsonObject object = new JsonObject();
		object.addProperty("mobile", phoneNumber);
		maps.put("data", object.toString());
		// Shares its tag and URL with the email screen, and the tag must match the case label in
		// httpCallback.
		noHttpRequest.postFileOrStringRequest(HttpCommon.MODIFY_INFO_SUCCESS, HttpDefaultUrl.modifyUserInfoUrl(), maps, new LoadingDialogForHttp(BindPhoneActivity.this), httpCallback, RequestMethod.POST);
	}

	@Override
	public void rightBtnOnClick()
	{

	}

	@Override
	public void onSearchText(String searchText)
	{

	}

	/**
	 * Initialized after noHttpRequest, which it needs; swapping the two declarations would throw
	 * during construction.
	 */
	NoHttpRequest.HttpResultWithTag httpCallback = noHttpRequest.new HttpResultWithTag(this)
	{

		@Override
		public void responseSuccess(int requestTag, String result)
		{
			switch (requestTag)
			{
				case HttpCommon.MODIFY_INFO_SUCCESS:
					PopupUtils.showToast(BindPhoneActivity.this, getString(R.string.modify_success));
					finish();
					break;
			}
		}

		@Override
		public void responseFail(int requestTag, BaseBean errorBean)
		{
			PopupUtils.showToast(BindPhoneActivity.this, errorBean.getMsg());
		}
	};
}
