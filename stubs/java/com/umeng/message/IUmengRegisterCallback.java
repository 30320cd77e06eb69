// Stand-in for the Umeng push registration callback (no push service here).
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onRegistered(String registrationId);
}
