/*
 * Gives fragments the same lazily built, reused wait dialog and an empty network-result callback
 * to override. The dialog is created from getActivity(), so showWaitDialog must be called while
 * the fragment is attached.
 */
package com.obbero.e_commerce.view.base;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.obbero.e_commerce.http.RequestListener;

/**
 * Fragment基类：网络回调、等待框
 */
public class BaseFragment extends Fragment implements RequestListener {

    private ProgressDialog waitDialog;

    public void showWaitDialog() {
        if (waitDialog == null) {
            waitDialog = new ProgressDialog(getActivity());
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
}
