/*
 * Shows one guideline page. On creation it requests guideline 6 from the server, and when the
 * reply reaches result() it puts the returned title on the title bar and renders the returned HTML
 * in the WebView. The title bar's left button closes the screen, and the right button does
 * nothing.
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

public class GuideActivity extends BaseActivity implements TitleBar.TitleBarClickListener {
    private static final Uri PROFILE_URI = Uri.parse("llkj://url");

    private String url;
    private WebView webview;
    @ViewInject(R.id.title_bar)
    private TitleBar titleBar;
    private ProgressBar progressBar;
    private String title, originalUrl; // 分享标题 原始url
    /**
     * 是否可分享
     */
    private boolean canShare;
    private WebSettings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ViewUtils.inject(this);
        initView();
        setListener();
        // The request follows initView() because result() writes to both the title bar and the
        // WebView.
        setData(true);
    }

    private void setListener() {
        titleBar.setTopBarClickListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        webview = (WebView) findViewById(R.id.webView1);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
    }

    private String transferUrl(String url) {
        String rt = url;
        if (!rt.startsWith("http://") && !rt.startsWith("https://")
                && !rt.startsWith("ftp://")) {
            rt = "http://" + rt;
        }
        return rt;
    }

    @Override
    public void leftClick() {
        finish();
    }

    @Override
    public void rightClick() {
    }

    /**
     * Without network only a toast is shown and nothing is loaded, with no later retry.
     */
    public void setData(boolean showWaitDialog){
        if (Utils.isNetworkConnected(this)) {
            if (showWaitDialog) showWaitDialog();
            RequestMethod.guidelines(GuideActivity.this, 6);
        } else {
            ToastUtil.makeShortText(GuideActivity.this, "请检查网络！");
        }
    }

    @Override
    public void result(String data, boolean state, int method) {
        super.result(data, state, method);
        dismissWaitDialog();
        switch (method) {
            case HttpStaticApi.HTTP_GUIDELINES:
                Bundle bundle = ParserUtil.guidelines(data);
                if (state) {
                    String title = bundle.getString(ParserUtil.TITLE);
                    String content = bundle.getString(ParserUtil.CONTENT);
                    titleBar.setTitle_text(title);
                    // With BASEURL as the base, relative links and images in the returned HTML
                    // resolve against the server; the content is read as UTF-8 HTML.
                    webview.loadDataWithBaseURL(HttpUrlConfig.BASEURL, content, "text/html", "utf-8", null);

                } else {
                    // A failed reply leaves the title and page as they were and shows the server's
                    // message.
                    String msg = bundle.getString(ParserUtil.MESSAGE);
                    ToastUtil.makeShortText(this, msg);
                }
                break;
            default:
                break;
        }
    }

    /**
     * WebViewClient that keeps followed links inside the same WebView: shouldOverrideUrlLoading
     * loads the URL itself and returns true, so the link is not handed to another app.
     */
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
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            progressBar.setVisibility(View.GONE);
        }

    }
}
