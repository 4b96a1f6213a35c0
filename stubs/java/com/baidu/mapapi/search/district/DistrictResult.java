// Stand-in for the Baidu search SDK's DistrictResult: the centre of the district (or city) searched.
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class DistrictResult extends SearchResult {
    LatLng centerPt;

    public LatLng getCenterPt() {
        return centerPt;
    }
}
