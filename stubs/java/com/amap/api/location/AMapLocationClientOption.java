// Stand-in for the AMap location options (no location service here: the client reports the last known location once
// a start, so the options change nothing).
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public void setInterval(long interval) {
    }

    public void setLocationMode(AMapLocationMode mode) {
    }
}
