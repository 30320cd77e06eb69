// Stand-in for the Umeng push agent (no push service here: nothing registers, so no callback is ever called).
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final PushAgent instance = new PushAgent();

    private PushAgent() {
    }

    public static PushAgent getInstance(Context context) {
        return instance;
    }

    public void setNotificationPlaySound(int mode) {
    }

    public void onAppStart() {
    }

    /**
     * Empty here, so the callback never runs; Umeng's agent registers the device, then calls
     * onRegistered.
     */
    public void enable(IUmengRegisterCallback callback) {
    }
}
