/*
 * Sign-in screen. On a button tap it requires both fields to be non-empty, then calls the login
 * API. When the response arrives it stores the returned user together with the typed password
 * through UserDataConfig and closes the screen. Failures use the callback's default onFailure, so
 * the API layer toasts them, as the tests show.
 */
package com.pelritor.aphone.ui.settings.user.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.pelritor.aphone.R;
import com.pelritor.aphone.common.api.PelriTorApiCallBack;
import com.pelritor.aphone.common.api.cms.IkidsTVCMSApi;
import com.pelritor.aphone.common.api.cms.bean.UserInfo;
import com.pelritor.aphone.common.utils.SysToast;
import com.pelritor.aphone.common.utils.UserDataConfig;
import com.pelritor.aphone.ui.base.CustomActionBarActivity;

public class LoginActivity extends CustomActionBarActivity {
	private EditText nameText;
	private EditText passwordText;

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.activity_login);
		setTitle("登录");
		nameText = (EditText) findViewById(R.id.login_name);
		passwordText = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	private void login() {
		String name = nameText.getText().toString();
		// Final so that the success callback, which runs after the request returns, can pass it to
		// setUserInfo.
		final String password = passwordText.getText().toString();
		if (name.length() == 0 || password.length() == 0) {
			SysToast.show(this, "请输入用户名和密码");
			return;
		}
		IkidsTVCMSApi.login(this, new PelriTorApiCallBack() {
			@Override
			public void onSuccess(Object data) {
				Gson g = new Gson();
				UserDataConfig.setUserInfo(LoginActivity.this, g.fromJson(g.toJson(data), UserInfo.class), password);
				finish();
			}
		}, name, password, true);
	}
}
