/*
 * Loads the about page's title and HTML from the server and shows them in a web view under a title
 * bar. initView first sets the title from the "titleText" intent extra and enables JavaScript,
 * then setData sends the request with a wait dialog. result() replaces that title with the
 * server's and renders the HTML, or toasts the server's message on failure.
 */
package com.obbero.e_commerce.view.info;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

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

public class AboutUsActivity extends BaseActivity implements TitleBarClickListener{
	
	private TitleBar titleBar;
	private WebView webView;
	private WebSettings settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		// initView must run before setListener and setData, since setListener uses titleBar and
		// the reply handled in result() writes to both titleBar and webView.
		initView();
		setListener();
		setData(true);
	}
	
	/**
	 * Without a network nothing is requested, so the web view stays empty and the title from the
	 * intent extra remains.
	 */
	private void setData(boolean isShowDialog){
		if(Utils.isNetworkConnected(AboutUsActivity.this)){
			if(isShowDialog){
				showWaitDialog();
			}
			// The 8 is passed through to the request; the reply comes back to result() as request
			// type HTTP_ABOUTUS.
			RequestMethod.aboutUs(AboutUsActivity.this, 8);
		}else{
			ToastUtil.makeShortText(AboutUsActivity.this, "请检查网络！");
		}
	}

	private void setListener() {
		titleBar.setTopBarClickListener(this);		
	}

	private void initView() {
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		String titleText = getIntent().getStringExtra("titleText");
		titleBar.setTitle_text(titleText);
		webView = (WebView) findViewById(R.id.webView1);
		webView.setVisibility(View.VISIBLE);
		//获取WebSettings对象
        settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");//设置编码  
        settings.setJavaScriptEnabled(true);//支持js  

		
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
		case HttpStaticApi.HTTP_ABOUTUS:
			Log.e("about---", "about---");
			// Parsed before isSuccess is checked because the failure branch reads MESSAGE from the
			// same Bundle.
			Bundle result = ParserUtil.aboutUs(data);
			if(isSuccess){
				String title = result.getString(ParserUtil.TITLE);
				String mData = result.getString(ParserUtil.CONTENT);
				titleBar.setTitle_text(title);
				// HttpUrlConfig.BASEURL as the base lets relative links and image paths inside the
				// returned HTML resolve against the server; the null history URL keeps none.
				webView.loadDataWithBaseURL(HttpUrlConfig.BASEURL, mData, "text/html", "utf-8", null);
			}else{
				String message = result.getString(ParserUtil.MESSAGE);
				ToastUtil.makeShortText(AboutUsActivity.this, message);
			}
			break;

		default:
			break;
		}
	}		
}
