// Stand-in for the AMap camera change factory (no map service here).
package com.amap.api.maps;

public class CameraUpdateFactory {

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate();
    }
}
