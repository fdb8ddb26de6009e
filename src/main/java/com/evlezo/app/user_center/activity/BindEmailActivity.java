/*
 * Changes the user's email. onCreate prefills the field from the email intent extra. save() checks
 * that the trimmed text is non-empty and passes CommonUtil.isEmail, then modifyEmail posts it as
 * JSON under data to the user-info endpoint. httpCallback matches the request tag
 * HttpCommon.MODIFY_INFO_SUCCESS to show a success toast and close the screen; on failure it shows
 * the server's message.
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

// 绑定邮箱
public class BindEmailActivity extends BaseActivity
{
	private EditText mInputEmailET;
	private NoHttpRequest noHttpRequest = new NoHttpRequest();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.bind_email);
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		setShowToobarRightBtn(false);
		setToobarCenterText("修改邮箱");
		mInputEmailET = (EditText)findViewById(R.id.mInputEmailET);
		String email = getIntent().getStringExtra("email");
		mInputEmailET.setText(email);
	}

	@OnClick(R.id.mSaveButton)
	@Optional
	public void save()
	{
		String email = mInputEmailET.getText().toString().trim();
		if (TextUtils.isEmpty(email))
		{
			PopupUtils.showToast(BindEmailActivity.this, getString(R.string.please_input_email));
			return;
		}
		// A valid address is sent and the method returns early; anything else falls through to the
		// format-error toast below.
		if (CommonUtil.isEmail(email))
		{
			modifyEmail(email);
			return;
		}
		PopupUtils.showToast(BindEmailActivity.this, getString(R.string.input_email_error));
	}

	private void modifyEmail(String email)
	{
		HashMap<String, Object> maps = new HashMap<>();
		JsonObject object = new JsonObject();
		object.addProperty("email", email);
		maps.put("data", object.toString());
		// The same constant is the case label in httpCallback, so the two must change together.
		noHttpRequest.postFileOrStringRequest(HttpCommon.MODIFY_INFO_SUCCESS, HttpDefaultUrl.modifyUserInfoUrl(), maps, new LoadingDialogForHttp(BindEmailActivity.this), httpCallback, RequestMethod.POST);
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
	 * Declared after noHttpRequest, so that field is already set here.
	 */
	NoHttpRequest.HttpResultWithTag httpCallback = noHttpRequest.new HttpResultWithTag(this)
	{

		@Override
		public void responseSuccess(int requestTag, String result)
		{
			switch (requestTag)
			{
				// Any other tag falls through the switch with no effect and leaves the screen
				// open.
				case HttpCommon.MODIFY_INFO_SUCCESS:
					PopupUtils.showToast(BindEmailActivity.this, getString(R.string.modify_success));
					finish();
					break;
			}
		}

		@Override
		public void responseFail(int requestTag, BaseBean errorBean)
		{
			// Unlike the success path, a failure keeps the screen open so the user can correct the
			// address and resend.
			PopupUtils.showToast(BindEmailActivity.this, errorBean.getMsg());
		}
	};
}
