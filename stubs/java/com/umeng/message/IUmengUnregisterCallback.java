// Stand-in for the Umeng push unregistration callback (no push service here).
package com.umeng.message;

public interface IUmengUnregisterCallback {
    void onUnregistered(String registrationId);
}
