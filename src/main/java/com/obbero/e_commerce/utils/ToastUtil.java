/*
 * Shows the given text as a short-duration toast in the given context.
 */
package com.obbero.e_commerce.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具类
 */
public class ToastUtil {

    public static void makeShortText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
