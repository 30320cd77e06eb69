// Stand-in for the AMap map controls settings (no map service here: nothing draws, so nothing is kept).
package com.amap.api.maps;

public class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
