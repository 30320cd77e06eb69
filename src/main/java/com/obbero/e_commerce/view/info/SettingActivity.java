/*
 * Settings screen that routes four taps: the guide row opens GuideActivity, the about row opens
 * AboutUsActivity with a title extra, the version row asks the server for a newer build, and the
 * log-out button clears the stored login through UserInfoUrils and closes the screen. The version
 * check happens in two steps. checkVersion shows a wait dialog and sends
 * RequestMethod.versionUpdate, and the reply comes back through result. result dismisses that
 * dialog and either toasts that the app is current or keeps the link and opens a MyDialog, whose
 * ok and cancel callbacks land back here.
 */
package com.obbero.e_commerce.view.info;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbero.e_commerce.R;
import com.obbero.e_commerce.http.HttpStaticApi;
import com.obbero.e_commerce.http.ParserUtil;
import com.obbero.e_commerce.http.RequestMethod;
import com.obbero.e_commerce.utils.ToastUtil;
import com.obbero.e_commerce.utils.UserInfoUrils;
import com.obbero.e_commerce.utils.Utils;
import com.obbero.e_commerce.view.base.BaseActivity;
import com.obbero.e_commerce.view.customview.MyDialog;
import com.obbero.e_commerce.view.customview.TitleBar;

/**
 * 设置: guide, about us, version check and log out.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener,
		MyDialog.ItemClickListener {

	private TitleBar titleBar;
	private LinearLayout layoutGuide, layoutAbout, layoutVersion;
	private TextView logoutBtn;
	private MyDialog versionDialog;
	/**
	 * Set in result just before the update dialog is shown, so it already holds the link whenever
	 * ok can be tapped.
	 */
	private String versionUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		layoutGuide = (LinearLayout) findViewById(R.id.layout_guide);
		layoutAbout = (LinearLayout) findViewById(R.id.layout_about);
		layoutVersion = (LinearLayout) findViewById(R.id.layout_version);
		logoutBtn = (TextView) findViewById(R.id.btn_logout);
		titleBar.setTopBarClickListener(this);
		layoutGuide.setOnClickListener(this);
		layoutAbout.setOnClickListener(this);
		layoutVersion.setOnClickListener(this);
		logoutBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_guide:
			startActivity(new Intent(this, GuideActivity.class));
			break;
		case R.id.layout_about:
			Intent intent = new Intent(this, AboutUsActivity.class);
			// The title is passed under the key titleText, the same key WebViewActivity reads for
			// its title bar.
			intent.putExtra("titleText", "关于我们");
			startActivity(intent);
			break;
		case R.id.layout_version:
			checkVersion();
			break;
		case R.id.btn_logout:
			UserInfoUrils.exitLogin(this);
			finish();
			break;
		default:
			break;
		}
	}

	private void checkVersion() {
		// When offline, no request is sent and no wait dialog opens; only a toast asks the user to
		// check the network.
		if (Utils.isNetworkConnected(this)) {
			try {
				// The installed versionCode is what the server compares against. If the package
				// lookup fails, the error is only printed, and because the wait dialog is opened
				// after this line, none is left on screen.
				int code = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
				showWaitDialog();
				RequestMethod.versionUpdate(this, code);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			ToastUtil.makeShortText(this, "请检查网络！");
		}
	}

	/**
	 * Opens the new version's link.
	 */
	@Override
	public void ok() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(versionUrl)));
	}

	@Override
	public void cancel() {
		versionDialog.cancel();
	}

	@Override
	public void result(String data, boolean isSuccess, int requestType) {
		// BaseActivity sees the reply first, and the wait dialog opened by checkVersion is
		// dismissed for every request type.
		super.result(data, isSuccess, requestType);
		dismissWaitDialog();
		switch (requestType) {
		case HttpStaticApi.HTTP_VERSIONUPDATE:
			// The reply is parsed before the success check because the failure branch also takes
			// its message from this bundle.
			Bundle bundle = ParserUtil.getVersion(data);
			if (isSuccess) {
				// The server answers code -1 when the sent code is the newest.
				if (bundle.getInt(ParserUtil.CODE) == -1) {
					ToastUtil.makeShortText(this, "当前已是最新版本");
				} else {
					versionUrl = bundle.getString(ParserUtil.VERSIONURL);
					versionDialog = new MyDialog(this, "发现新版本" + bundle.getString(ParserUtil.VERSIONNAME)
							+ ",是否更新?", R.style.MyDialog);
					versionDialog.show();
					versionDialog.setItemClickListener(this);
				}
			} else {
				ToastUtil.makeShortText(this, bundle.getString(ParserUtil.MESSAGE));
			}
			break;
		default:
			break;
		}
	}
}
