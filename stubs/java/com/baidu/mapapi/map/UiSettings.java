// Stand-in for the Baidu map SDK's UiSettings: gesture switches are accepted; there are no gestures.
package com.baidu.mapapi.map;

public class UiSettings {
    public void setAllGesturesEnabled(boolean enabled) {
    }

    public void setEnlargeCenterWithDoubleClickEnable(boolean enabled) {
    }
}
