/*
 * Fetches an agreement text from the server and shows it in a WebView. onCreate sets up the view
 * and requests the text through RequestMethod.registProtocol right away with a wait dialog. result
 * then puts the returned title into the title bar and loads the returned HTML content.
 */
package com.obbero.e_commerce.view.info;

import android.os.Bundle;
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

/**
 * 描述：协议
 */
public class ProtocolActivity extends BaseActivity implements TitleBar.TitleBarClickListener {

    private TitleBar titleBar;
    private WebView webView;
    private WebSettings webSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initView();
        setListener();
        setData(true);
    }

    private void setData(boolean showWaitDialog) {
        // Offline, only a toast appears and the page stays empty.
        if (Utils.isNetworkConnected(this)){
            if (showWaitDialog){
                showWaitDialog();
            }
            RequestMethod.registProtocol(this,5);
        }else {
            ToastUtil.makeShortText(this,"请检查网络！");
        }
    }

    private void initView() {
        titleBar= (TitleBar) findViewById(R.id.title_bar);
        webView = (WebView) findViewById(R.id.webView1);
        webSettings = webView.getSettings();
        // The content is read as UTF-8, JavaScript in the returned HTML may run, and default fonts
        // are set to 16.
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultFontSize(16);
        webSettings.setDefaultFixedFontSize(16);
    }

    private void setListener() {
        titleBar.setTopBarClickListener(this);
    }

    @Override
    public void leftClick() {
        finish();
    }

    @Override
    public void rightClick() {

    }

    @Override
    public void result(String result, boolean state, int whichRequest) {
        super.result(result, state, whichRequest);
        dismissWaitDialog();
        switch (whichRequest){
            // Only the protocol reply is handled; other request ids fall through.
            case HttpStaticApi.HTTP_REGISTPROTOCOL:
                Bundle protocolBundle= ParserUtil.RegistProtocol(result);
                if (state){
                    String title = protocolBundle.getString(ParserUtil.TITLE);
                    String content = protocolBundle.getString(ParserUtil.CONTENT);
                    titleBar.setTitle_text(title);
                    // HttpUrlConfig.BASEURL serves as the base URL, so relative links and images
                    // in the HTML resolve against the server.
                    webView.loadDataWithBaseURL(HttpUrlConfig.BASEURL, content, "text/html", "utf-8", null);
                }else {
                    String message = protocolBundle.getString(ParserUtil.MESSAGE);
                    ToastUtil.makeShortText(this,message);
                }
                break;
        }
    }
}
