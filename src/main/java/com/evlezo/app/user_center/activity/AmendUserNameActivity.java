/*
 * Edits the user name. onCreate prefills the field from the userName intent extra, and
 * onSaveButton rejects a blank trimmed name. modifyUserName posts the name as JSON under the data
 * key with tag 12. For tag 12, httpCallback shows a success toast and closes the screen; on
 * failure it shows a fixed text rather than the server's message.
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
import com.evlezo.app.net.HttpDefaultUrl;
import com.evlezo.app.net.NoHttpRequest;
import com.evlezo.app.utils.PopupUtils;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.yolanda.nohttp.RequestMethod;

import java.util.HashMap;

// 修改用户名
public class AmendUserNameActivity extends BaseActivity
{
	private EditText mInputUserNameET;
	private NoHttpRequest noHttpRequest = new NoHttpRequest();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.amend_user_name);
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		setToobarCenterText("修改用户名");
		mInputUserNameET = (EditText)findViewById(R.id.mInputUserNameET);
		// A missing extra yields null, which leaves the field empty.
		String userName = getIntent().getStringExtra("userName");
		mInputUserNameET.setText(userName);
	}

	@OnClick(R.id.mSaveButton)
	@Optional
	public void onSaveButton()
	{
		// Because the text is trimmed, a name made only of spaces is treated as empty.
		String userName = mInputUserNameET.getText().toString().trim();
		if (TextUtils.isEmpty(userName))
		{
			PopupUtils.showToast(AmendUserNameActivity.this, getString(R.string.user_name_error));
			return;
		}
		modifyUserName(userName);
	}

	private void modifyUserName(String userName)
	{
		HashMap<String, Object> maps = new HashMap<>();
		JsonObject object = new JsonObject();
		object.addProperty("user_name", userName);
		maps.put("data", object.toString());
		// The tag 12 here is the value httpCallback's switch expects back.
		noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.userCenterUrl(), maps, new LoadingDialogForHttp(AmendUserNameActivity.this), httpCallback, RequestMethod.POST);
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
	 * Must stay below noHttpRequest, because field initializers run in order and this one
	 * dereferences it.
	 */
	NoHttpRequest.HttpResultWithTag httpCallback = noHttpRequest.new HttpResultWithTag(this)
	{

		@Override
		public void responseSuccess(int requestTag, String result)
		{
			switch (requestTag)
			{
				case 12:
					PopupUtils.showToast(AmendUserNameActivity.this, getString(R.string.modify_success));
					finish();
					break;

			}
		}

		@Override
		public void responseFail(int requestTag, BaseBean errorBean)
		{
			PopupUtils.showToast(AmendUserNameActivity.this, getString(R.string.http_fail));
		}
	};
}
