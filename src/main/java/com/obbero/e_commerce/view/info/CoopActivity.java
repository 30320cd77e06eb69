/*
 * Fetches the cooperation page's title and HTML from the server and renders them in a web view.
 * onCreate lets xUtils inject the annotated title bar, then initView sets up the web view with
 * UTF-8 and JavaScript, setListener attaches the title bar, and setData sends the request with a
 * wait dialog. result() shows the returned title and HTML, or toasts the server's message on
 * failure; the back button closes the screen.
 */
package com.obbero.e_commerce.view.info;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obbero.e_commerce.R;
import com.obbero.e_commerce.http.HttpStaticApi;
import com.obbero.e_commerce.http.HttpUrlConfig;
import com.obbero.e_commerce.http.ParserUtil;
import com.obbero.e_commerce.http.RequestMethod;
import com.obbero.e_commerce.utils.ToastUtil;
import com.obbero.e_commerce.utils.Utils;
import com.obbero.e_commerce.view.base.BaseActivity;
import com.obbero.e_commerce.view.customview.TitleBar;
import com.obbero.e_commerce.view.customview.TitleBar.TitleBarClickListener;

/**
 * 合作洽谈
 */
public class CoopActivity extends BaseActivity implements TitleBarClickListener {
	@ViewInject(R.id.title_bar)
	private TitleBar titleBar;
	private WebView webview;
	private String title;
	private String url;
	private static final Uri PROFILE_URI = Uri.parse("llkj://url");
	private boolean canShare;
	private String originalUrl;
	private ProgressBar progressBar;
	private WebSettings webSettings;
	private WebSettings settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		// ViewUtils.inject fills the @ViewInject titleBar field from the layout; initView later
		// looks up the same id again, so both assignments point at the same view.
		ViewUtils.inject(this);
		initView();
		setListener();
		// setData comes last because the reply handled in result() uses titleBar and webview,
		// which the steps above set.
		setData(true);
	}

	private void setData(boolean isShowDialog) {
		// Without a network nothing is requested and the web view stays blank.
		if (Utils.isNetworkConnected(CoopActivity.this)) {
			if (isShowDialog) {
				showWaitDialog();
			}
			// The 4 is passed through to the request; the reply comes back to result() as request
			// type HTTP_COOPERATION.
			RequestMethod.cooperation(CoopActivity.this, 4);
		} else {
			ToastUtil.makeShortText(CoopActivity.this, "请检查网络！");
		}

	}

	private void setListener() {
		titleBar.setTopBarClickListener(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		webview = (WebView) findViewById(R.id.webView1);
		webSettings = webview.getSettings();
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setJavaScriptEnabled(true);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
	}

    class MyWebClicne extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            progressBar.setVisibility(View.GONE);

        }
    }

	// String url 的变换
	private String transferUrl(String oldurl) {
		String newurl = oldurl;
		if (!newurl.startsWith("http://") && !newurl.startsWith("https://")
				&& !newurl.startsWith("ftp://")) {
			newurl = "http://" + newurl;
		}
		return newurl;
	}

	@Override
	public void leftClick() {
		finish();
	}

	@Override
	public void rightClick() {

	}

	@Override
	public void result(String data, boolean isSuccess, int requestType) {
		super.result(data, isSuccess, requestType);
		dismissWaitDialog();
		switch (requestType) {
		case HttpStaticApi.HTTP_COOPERATION:
			// Parsed before isSuccess is checked because the failure branch also reads MESSAGE
			// from this Bundle.
			Bundle result = ParserUtil.Cooperation(data);
			if (isSuccess) {
				String title = result.getString(ParserUtil.TITLE);
				String mData = result.getString(ParserUtil.CONTENT);
				titleBar.setTitle_text(title);
				// The base URL lets relative paths inside the returned HTML resolve against the
				// server; the null history URL keeps none.
				webview.loadDataWithBaseURL(HttpUrlConfig.BASEURL, mData,
						"text/html", "utf-8", null);
			} else {
				String message = result.getString(ParserUtil.MESSAGE);
				ToastUtil.makeShortText(CoopActivity.this, message);
			}
			break;

		default:
			break;
		}
	}

}
