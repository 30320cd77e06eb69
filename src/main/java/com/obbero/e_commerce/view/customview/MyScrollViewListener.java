/*
 * Callback that a WebviewScrollview reports to, receiving the new x and y scroll offsets together
 * with the old ones.
 */
package com.obbero.e_commerce.view.customview;

/**
 * @Description: 自定义滚动监听
 */
public interface MyScrollViewListener {
    void onMyScrollChanged(WebviewScrollview scrollView,
                                    int x, int y, int oldx, int oldy);
}
