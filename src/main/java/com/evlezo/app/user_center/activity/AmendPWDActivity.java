/*
 * Lets the user change their password. save() reads three fields and rejects empty input or a
 * mismatched confirmation with a toast. modifyPwd() then posts the old and new password as one
 * JSON string with request tag 12. resultTag matches that tag on success, confirms and closes the
 * screen, and on failure shows the server's message. ButterKnife.bind wires the save button to
 * save() through the generated binding.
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

// 修改密码
public class AmendPWDActivity extends BaseActivity
{
	private EditText mInputOldPwdET;
	private EditText mInputNewPwdNumET;
	private EditText mCheckPwdNumET;
	/**
	 * Used both by modifyPwd and by resultTag, which is created from it as an inner instance.
	 */
	private NoHttpRequest noHttpRequest = new NoHttpRequest();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.amend_pwd);
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		// 设置是否显示右侧按钮
		setShowToobarRightBtn(false);
		setToobarCenterText("修改密码");
		mInputOldPwdET = (EditText)findViewById(R.id.mInputOldPwdET);
		mInputNewPwdNumET = (EditText)findViewById(R.id.mInputNewPwdNumET);
		mCheckPwdNumET = (EditText)findViewById(R.id.mCheckPwdNumET);
	}

	@OnClick(R.id.mSaveButton)
	@Optional
	public void save()
	{
		// Every field is trimmed, so " abc " and "abc" count as the same password, both for the
		// empty checks and for the match test.
		String oldPwd = mInputOldPwdET.getText().toString().trim();
		if (TextUtils.isEmpty(oldPwd))
		{
			PopupUtils.showToast(AmendPWDActivity.this, "请输入旧密码");
			return;
		}
		String newPwd = mInputNewPwdNumET.getText().toString().trim();
		if (TextUtils.isEmpty(newPwd))
		{
			PopupUtils.showToast(AmendPWDActivity.this, "请输入新密码");
			return;
		}
		String checkNewPwd = mCheckPwdNumET.getText().toString().trim();
		if (TextUtils.isEmpty(checkNewPwd))
		{
			PopupUtils.showToast(AmendPWDActivity.this, "请再次输入新密码");
			return;
		}
		// Only the two new-password entries are compared here; the old password is only sent, not
		// checked locally.
		if (!newPwd.equals(checkNewPwd))
		{
			PopupUtils.showToast(AmendPWDActivity.this, "输入两次新密码不一致");
			return;
		}
		modifyPwd(oldPwd, newPwd);
	}


	private void modifyPwd(String oldPwd, String newPwd)
	{
		// 修改密码
		HashMap<String, Object> maps = new HashMap<>();
		JsonObject object = new JsonObject();
		object.addProperty("old_password", oldPwd);
		object.addProperty("new_password", newPwd);
		// The body holds one key, data, whose value is the JSON text, e.g.
		// {"old_password":"a","new_password":"b"}.
		maps.put("data", object.toString());
		// Tag 12 comes back to resultTag as requestTag, so a change here must match the case label
		// in responseSuccess.
		noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.userCenterPassWordUrl(), maps, new LoadingDialogForHttp(AmendPWDActivity.this), resultTag, RequestMethod.POST);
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
	 * Field initializers run in source order, and noHttpRequest is declared above, so it is
	 * already set here; moving this field above noHttpRequest would make this initializer throw.
	 */
	NoHttpRequest.HttpResultWithTag resultTag = noHttpRequest.new HttpResultWithTag(this)
	{

		@Override
		public void responseSuccess(int requestTag, String result)
		{
			switch (requestTag)
			{
				case 12:
					// 修改密码成功
					PopupUtils.showToast(AmendPWDActivity.this, "修改成功，请重新登录");
					finish();
					break;
			}
		}

		@Override
		public void responseFail(int requestTag, BaseBean errorBean)
		{
			PopupUtils.showToast(AmendPWDActivity.this, errorBean.getMsg());
		}
	};
}
