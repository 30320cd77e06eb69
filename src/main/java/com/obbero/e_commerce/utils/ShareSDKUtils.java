/*
 * Wraps ShareSDK sharing to QQ, WeChat and WeChat Moments behind a process-wide singleton. A
 * caller picks a Platform with initPlatform, then hands it and the share parameters to share,
 * which attaches a fresh result listener, starts the share and shows a progress toast. The
 * listener turns each result callback into a Message for its Handler, which shows a success,
 * failure or cancel toast using the context held by the singleton.
 */
package com.obbero.e_commerce.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareSDKUtils {
    private Context mContext;
    /**
     * Created on first use and kept for the life of the process.
     */
    private static ShareSDKUtils instance;

    private ShareSDKUtils(Context context) {
        mContext = context;
    }

    /**
     * The context given on the first call is kept; contexts passed on later calls are ignored. The
     * check is not synchronized.
     */
    public static ShareSDKUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ShareSDKUtils(context);
        }
        return instance;
    }

    /**
     * A non-static inner class, so it can reach the outer instance's mContext for its toasts.
     */
    public class SharePlatformActionListener implements PlatformActionListener {
        public static final int ACTION_CANCEL = -1;
        public static final int ACTION_COMPLETE = 0;
        public static final int ACTION_ERROR = 1;

        /**
         * A Handler built without a Looper argument binds to the looper of the thread that creates
         * the listener. That thread is the one calling share, so share must run on a thread with a
         * Looper, normally the main thread. Toasts then appear there whatever thread ShareSDK
         * reports on.
         */
        private Handler mShareHandle = new MyShareHandler();

        private class MyShareHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                // The what codes are -1 for cancel, 0 for complete and 1 for error; any other code
                // shows nothing.
                switch (msg.what) {
                    case ACTION_ERROR:
                        ToastUtil.makeShortText(mContext, "分享失败");
                        break;
                    case ACTION_COMPLETE:
                        ToastUtil.makeShortText(mContext, "分享成功");
                        break;
                    case ACTION_CANCEL:
                        ToastUtil.makeShortText(mContext, "您取消了分享");
                        break;
                }
                super.handleMessage(msg);
            }
        }

        @Override
        public void onCancel(Platform platform, int arg1) {
            Message msg = mShareHandle.obtainMessage();
            msg.what = ACTION_CANCEL;
            mShareHandle.sendMessage(msg);
        }

        @Override
        public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
            Message msg = mShareHandle.obtainMessage();
            msg.what = ACTION_COMPLETE;
            mShareHandle.sendMessage(msg);
        }

        @Override
        public void onError(Platform arg0, int arg1, Throwable error) {
            Message msg = mShareHandle.obtainMessage();
            msg.what = ACTION_ERROR;
            mShareHandle.sendMessage(msg);
            error.printStackTrace();
        }
    }


    public enum SharePlatform {
        Wechat, WechatMoments, QQ
    }

    /**
     * Looks up the ShareSDK platform registered under the matching platform name.
     */
    public Platform initPlatform(SharePlatform type) {
        Platform platForm = null;
        switch (type) {
            case QQ:
                platForm = ShareSDK.getPlatform(QQ.NAME);
                break;
            case WechatMoments:
                platForm = ShareSDK.getPlatform(WechatMoments.NAME);
                break;
            case Wechat:
                platForm = ShareSDK.getPlatform(Wechat.NAME);
                break;

            default:
                break;
        }

        return platForm;
    }

    public void share(Platform platForm, Platform.ShareParams parms) {
        // If either argument is null, nothing is shared and no toast is shown.
        if (null != platForm && null != parms) {
            // Each share gets a new listener, replacing whatever listener the platform held from
            // an earlier share.
            platForm.setPlatformActionListener(new SharePlatformActionListener());
            platForm.share(parms);
            ToastUtil.makeShortText(mContext, "分享正在进行中...");
        }
    }
}
