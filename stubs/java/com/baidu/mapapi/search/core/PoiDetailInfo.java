// Stand-in for the Baidu search SDK's PoiDetailInfo. The stand-ins make no detail searches, so none is produced.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiDetailInfo {
    private LatLng naviLocation;

    public LatLng getNaviLocation() {
        return naviLocation;
    }
}
