// Stand-in for an AMap camera change (no map service here: nothing draws, so it carries nothing).
package com.amap.api.maps;

public class CameraUpdate {

    CameraUpdate() {
    }
}
