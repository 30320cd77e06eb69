/*
 * Lets the user edit their nickname and saves it to the server from the title bar's right button.
 * The field starts with the name stored by UserInfoUrils. rightClick checks login, an empty name
 * and the network, then sends updateInfo with only the name filled; result() confirms and closes
 * when the server reports success, or toasts its message.
 */
package com.obbero.e_commerce.view.info;

import android.os.Bundle;
import android.text.TextUtils;

import com.obbero.e_commerce.R;
import com.obbero.e_commerce.http.HttpStaticApi;
import com.obbero.e_commerce.http.ParserUtil;
import com.obbero.e_commerce.http.RequestMethod;
import com.obbero.e_commerce.utils.ToastUtil;
import com.obbero.e_commerce.utils.UserInfoUrils;
import com.obbero.e_commerce.utils.Utils;
import com.obbero.e_commerce.view.base.BaseActivity;
import com.obbero.e_commerce.view.customview.EditTextWithDel;
import com.obbero.e_commerce.view.customview.TitleBar;

/**
 * 修改昵称
 */
public class EditNickNameActivity extends BaseActivity {

	private TitleBar titleBar;
	private EditTextWithDel etName;
	private String userId;
	private String token;
	private String name;
	private boolean showWaitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_nick_name);
		initView();
		setListener();
		setData();
	}

	private void setData() {
		name = UserInfoUrils.getName(this);
		etName.setText(name);
	}

	private void initView() {
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		etName = (EditTextWithDel) findViewById(R.id.nick_name_et);
	}

	private void setListener() {
		// The activity itself is passed as the title bar's listener; leftClick and rightClick
		// below override methods declared above this class.
		titleBar.setTopBarClickListener(this);
	}

	@Override
	public void leftClick() {
		// Back is handled by BaseActivity's own leftClick.
		super.leftClick();
	}

	@Override
	public void rightClick() {
		// Login data is read at click time; a missing user id or token skips both the request and
		// the empty-name check and falls through to finish() below.
		userId = UserInfoUrils.getUserId(this);
		token = UserInfoUrils.getToken(this);
		name = etName.getText().toString();
		if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
			if (TextUtils.isEmpty(name)) {
				ToastUtil.makeShortText(this, "请输入昵称");
				return;
			}
			if (Utils.isNetworkConnected(this)) {
				if (showWaitDialog) {
					showWaitDialog();
				}
				// Only the name is filled; the two other fields of the request are sent as empty
				// strings.
				RequestMethod.updateInfo(this, userId, token, name, "", "");
				// "Saved" is shown and the screen closed by result() once the server has saved it;
				// a failure is reported there and the screen stays open.
				return;
			} else {
				ToastUtil.makeShortText(this, "请检查网络！");
			}
		}
		// The screen closes after a missing login or no network, but not when the name is empty,
		// so the user can type one.
		finish();
	}

	@Override
	public void result(String data, boolean isSuccess, int requestType) {
		super.result(data, isSuccess, requestType);
		dismissWaitDialog();
		Bundle result;
		switch (requestType) {
		case HttpStaticApi.HTTP_UPDATEINFO:
			// Parsed up front because the failure branch reads MESSAGE from this Bundle.
			result = ParserUtil.parserUpdateInfo(data);
			if (isSuccess) {
				ToastUtil.makeShortText(this, "保存成功");
				finish();
			} else {
				String message = result.getString(ParserUtil.MESSAGE);
				ToastUtil.makeShortText(this, message);
			}
			break;
		}
	}

}
