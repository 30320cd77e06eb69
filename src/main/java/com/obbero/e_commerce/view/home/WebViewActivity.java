package com.obbero.e_commerce.view.home;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obbero.e_commerce.R;
import com.obbero.e_commerce.view.base.BaseActivity;
import com.obbero.e_commerce.view.customview.TitleBar;

/**
 * Shows the page of the "url" extra under the "titleText" extra as title.
 */
public class WebViewActivity extends BaseActivity {

	private TitleBar titleBar;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle_text(getIntent().getStringExtra("titleText"));
		titleBar.setTopBarClickListener(this);
		webView = (WebView) findViewById(R.id.webView1);
		// Used for pages that do not declare their own text encoding.
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside this WebView, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		// The client is set before the first load, so redirects of this first page also stay in
		// this view.
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
