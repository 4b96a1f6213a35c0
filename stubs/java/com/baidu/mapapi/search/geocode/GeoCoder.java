// Stand-in for the Baidu search SDK's GeoCoder: reverse geocodes at once from the place table (com.baidu.Places).
// The address is that of the nearest place; the POI list holds the places within the radius, nearest first.
package com.baidu.mapapi.search.geocode;

import com.baidu.Places;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        List<Places> places = Places.byDistance(option.location);
        result.location = option.location;
        result.address = places.get(0).address;
        result.poiList = new ArrayList<>();
        for (Places p : places) {
            if (DistanceUtil.getDistance(option.location, p.location) <= option.radius) {
                result.poiList.add(p.toPoiInfo());
            }
        }
        listener.onGetReverseGeoCodeResult(result);
        return true;
    }

    public void destroy() {
    }
}
