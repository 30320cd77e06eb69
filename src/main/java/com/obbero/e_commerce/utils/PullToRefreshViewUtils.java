package com.obbero.e_commerce.utils;

import android.content.Context;
import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新控件工具类
 */
public class PullToRefreshViewUtils {

    /**
     * 把"最后更新时间"设为当前时间
     */
    public static void setDataTime(Context context, PullToRefreshBase<?> refreshView) {
        String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新：" + label);
    }
}
