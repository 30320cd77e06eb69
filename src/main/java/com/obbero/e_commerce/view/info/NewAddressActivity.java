/*
 * Collects a new delivery address and sends it to the server with the stored user id and token.
 * The address has a consignee name, phone, region, street or community, and door number. Tapping
 * the region row opens ChooseAddressProviceListActivity. The region text is set through the public
 * setUserCity while the static instance refers to this screen. When the server succeeds, result()
 * fills the returned Address with the typed values, hands it back under "address" with RESULT_OK,
 * and finishes.
 */
package com.obbero.e_commerce.view.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbero.e_commerce.R;
import com.obbero.e_commerce.bean.Address;
import com.obbero.e_commerce.http.HttpStaticApi;
import com.obbero.e_commerce.http.ParserUtil;
import com.obbero.e_commerce.http.RequestMethod;
import com.obbero.e_commerce.utils.ToastUtil;
import com.obbero.e_commerce.utils.UserInfoUrils;
import com.obbero.e_commerce.utils.Utils;
import com.obbero.e_commerce.view.base.BaseActivity;
import com.obbero.e_commerce.view.customview.TitleBar;

public class NewAddressActivity extends BaseActivity implements TitleBar.TitleBarClickListener, View.OnClickListener {
	/**
	 * Set in initView and cleared in onDestroy, so it is null whenever no such screen is alive.
	 */
	public static NewAddressActivity instance;
	
	private TitleBar titleBar;
	private RelativeLayout addressLayout;
	private TextView tvUserCity;
	private EditText etName;
	private EditText etPhone;
	private EditText etUserStreet;
	private EditText etAddressDetail;
	private Button btnSave;
	
	private String userId;
	private String token;
	private String name;
	private String phone;
	private String userCity;
	private String userStreet;
	private String addressDetail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_address);
		initView();
		setListener();
	}
	
	
	private void setListener() {
		titleBar.setTopBarClickListener(this);
		addressLayout.setOnClickListener(this);
		btnSave.setOnClickListener(this);
	}

	private void initView() {
		instance = this;
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		addressLayout = (RelativeLayout) findViewById(R.id.address_relativelayout);
		etName = (EditText) findViewById(R.id.et_name);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etUserStreet = (EditText) findViewById(R.id.et_userStreet);
		etAddressDetail = (EditText) findViewById(R.id.et_addressDetail);
		tvUserCity = (TextView) findViewById(R.id.tv_userCity);
		btnSave = (Button) findViewById(R.id.btn_save);
	}

	@Override
	public void leftClick() {
		finish();
	}

	@Override
	public void rightClick() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address_relativelayout:
			Intent intent = new Intent(this, ChooseAddressProviceListActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_save:
			save(true);
			break;

		default:
			break;
		}
	}
	
	/**
	 * save() rereads the region from tvUserCity, so the displayed text is what gets sent.
	 */
	public void setUserCity(String userCity) {
		this.userCity = userCity;
		tvUserCity.setText(userCity);
	}
	
	private void save(boolean showWaitDialog) {
		userId = UserInfoUrils.getUserId(this);
		token = UserInfoUrils.getToken(this);
		name = etName.getText().toString();
		phone = etPhone.getText().toString();
		userCity = tvUserCity.getText().toString();
		userStreet = etUserStreet.getText().toString();
		addressDetail = etAddressDetail.getText().toString();
		
		// A missing user id or token returns silently, with no toast and no request.
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
			return;
		}
		// Fields are checked in the order name, phone, region, street, door number. Only the first
		// empty one gets a toast.
		if (TextUtils.isEmpty(name)) {
			ToastUtil.makeShortText(this, "请输入收货人姓名");
			return;
		}
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.makeShortText(this, "请输入收货人电话");
			return;
		}
		if (TextUtils.isEmpty(userCity)) {
			ToastUtil.makeShortText(this, "请选择所在地区");
			return;
		}
		if (TextUtils.isEmpty(userStreet)) {
			ToastUtil.makeShortText(this, "请输入小区名");
			return;
		}
		if (TextUtils.isEmpty(addressDetail)) {
			ToastUtil.makeShortText(this, "请输入门牌号");
			return;
		}
		// The dialog is shown before the network check and again after it, and the no-network
		// return closes it.
		if (showWaitDialog) {
			showWaitDialog();
		}
		if (!Utils.isNetworkConnected(this)) {
			ToastUtil.makeShortText(this, "请检查网络！");
			dismissWaitDialog();
			return;
		}
		if (showWaitDialog) {
			showWaitDialog();
		}
		// The reply is handled in result() under HttpStaticApi.HTTP_ADDADDRESS, which also closes
		// the dialog.
		RequestMethod.addAddress(this, userId, token, name, phone, userCity, userStreet, addressDetail);
	}

	@Override
	public void result(String data, boolean state, int method) {
		super.result(data, state, method);
		// Closed for every reply, whatever its method.
		dismissWaitDialog();
		switch (method) {
			case HttpStaticApi.HTTP_ADDADDRESS:
				Bundle bundle = ParserUtil.parserAddAddress(data);
				if (state) {
					// The server's Address is completed from the fields saved at save() time.
					// These match what was sent even if the inputs were edited afterwards.
					Address address = (Address) bundle.getSerializable(ParserUtil.DATA);
					address.setName(name);
					address.setPhone(phone);
					address.setUserCity(userCity);
					address.setUserStreet(userStreet);
					address.setAddressDetail(addressDetail);
					Intent intent = new Intent();
					// The key "address" and RESULT_OK are what a caller that started this screen
					// for a result receives.
					intent.putExtra("address", address);
					setResult(RESULT_OK, intent);
					ToastUtil.makeShortText(this, "保存成功");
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
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference so it stops pointing at a destroyed screen.
		instance = null;
	}
}
