/*
 * Signs a user in with phone number and password. login() reads both fields, checks the network
 * and that neither field is empty, shows the wait dialog and sends the request through
 * RequestMethod. The reply comes back through result(), which closes the dialog and parses it. On
 * success it saves the user's details and closes the screen; on failure it shows the server's
 * message.
 */
package com.obbero.e_commerce.view.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obbero.e_commerce.R;
import com.obbero.e_commerce.http.HttpStaticApi;
import com.obbero.e_commerce.http.ParserUtil;
import com.obbero.e_commerce.http.RequestMethod;
import com.obbero.e_commerce.utils.ToastUtil;
import com.obbero.e_commerce.utils.UserInfoUrils;
import com.obbero.e_commerce.utils.Utils;
import com.obbero.e_commerce.view.base.BaseActivity;
import com.obbero.e_commerce.view.customview.TitleBar;

public class LoginActivity extends BaseActivity implements TitleBar.TitleBarClickListener, View.OnClickListener {
	private TitleBar titleBar;
	private Button btnLogin;
	private EditText etPhone;
	private EditText etPassword;
	
	private String phone;
	private String password;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		setListener();
		
	}
	
	private void initView() {
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		btnLogin = (Button) findViewById(R.id.btn_login);
		etPassword = (EditText) findViewById(R.id.et_password);
		etPhone = (EditText) findViewById(R.id.et_phone);
	}
	
	private void setListener() {
		titleBar.setTopBarClickListener(this);
		btnLogin.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_login:
				login(true);
				break;

		}
	}
	
	/**
	 * Checks run in this order: network, then phone, then password. Each failure shows a toast and
	 * returns before any dialog is shown, so there is nothing to dismiss.
	 */
	private void login(boolean showWaitDialog) {
		phone = etPhone.getText().toString();
		password = etPassword.getText().toString();
		if (!Utils.isNetworkConnected(this)) {
			ToastUtil.makeShortText(this, "请检查网络！");
			return;
		}
		if(TextUtils.isEmpty(phone)) {
			ToastUtil.makeShortText(this, "请输入手机号");
			return;
		}
		
		if(TextUtils.isEmpty(password)) {
			ToastUtil.makeShortText(this, "请输入密码");
			return;
		}
		if (showWaitDialog) {
			showWaitDialog();
		}
		// The reply is handled in result() under HttpStaticApi.HTTP_LOGIN.
		RequestMethod.login(this, phone, password);
		
		
	}
	
	@Override
	public void leftClick() {
		finish();
	}

	@Override
	public void rightClick() {
		// Opens registration and finishes this screen, so going back from registration does not
		// return here.
		Intent intent = new Intent(this, RegistActivity.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void result(String data, boolean state, int method) {
		super.result(data, state, method);
		// The dialog is dismissed for every reply, whatever its method.
		dismissWaitDialog();
		switch (method) {
			case HttpStaticApi.HTTP_LOGIN:
				// The reply is parsed before the state check because the failure branch also reads
				// MESSAGE from the bundle.
				Bundle bundle = ParserUtil.parserLogin(data);
				if (state) {
					String userId = bundle.getString(ParserUtil.USERID);
					String token  = bundle.getString(ParserUtil.TOKEN);
					// This local phone hides the field of the same name, so the phone that is
					// saved comes from the server's reply, not from the typed text.
					String phone = bundle.getString(ParserUtil.PHONE);
					String name = bundle.getString(ParserUtil.NAME);
					// Bundle.getInt returns 0 when the key is absent.
					int sex = bundle.getInt(ParserUtil.SEX);
					String headImageUrl = bundle.getString(ParserUtil.HEADIMAGEURL);
					UserInfoUrils.saveUserInfo(this, userId, phone, token, name, sex, headImageUrl);
					finish();
				} else {
					String message = bundle.getString(ParserUtil.MESSAGE);
					ToastUtil.makeShortText(this, message);
				}
				break;
	
			default:
				break;
		}
	}
	
	
	
}
