/*
 * Gives activities one wait dialog, built lazily and reused, plus empty network and
 * right-title-bar callbacks for subclasses to override, and a left-title-bar action that finishes
 * the activity. dismissWaitDialog does nothing when the dialog was never built or is hidden.
 */
package com.obbero.e_commerce.view.base;

import android.app.Activity;
import android.app.ProgressDialog;

import com.obbero.e_commerce.http.RequestListener;
import com.obbero.e_commerce.view.customview.TitleBar;

/**
 * 页面基类：网络回调、标题栏点击(左边返回)、等待框
 */
public class BaseActivity extends Activity implements RequestListener, TitleBar.TitleBarClickListener {

    private ProgressDialog waitDialog;

    public void showWaitDialog() {
        if (waitDialog == null) {
            waitDialog = new ProgressDialog(this);
            waitDialog.setMessage("请稍候...");
        }
        waitDialog.show();
    }

    public void dismissWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    @Override
    public void result(String result, boolean status, int type) {
    }

    @Override
    public void leftClick() {
        finish();
    }

    @Override
    public void rightClick() {
    }
}
