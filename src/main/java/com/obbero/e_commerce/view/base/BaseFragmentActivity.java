package com.obbero.e_commerce.view.base;

import android.support.v4.app.FragmentActivity;

/**
 * 含Fragment的页面基类
 */
public class BaseFragmentActivity extends FragmentActivity {
}
