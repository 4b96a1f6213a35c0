// Stand-in for the Baidu location SDK's BDLocation: a fix with the region and name of the nearest table place.
package com.baidu.location;

import com.baidu.Places;

import java.util.Collections;
import java.util.List;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final Places nearest;

    BDLocation(double latitude, double longitude, Places nearest) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.nearest = nearest;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Fixed here; the Baidu SDK gives the fix's accuracy radius in metres.
     */
    public float getRadius() {
        return 10f;
    }

    public float getDirection() {
        return 0f;
    }

    public String getProvince() {
        return nearest.province;
    }

    public String getCity() {
        return nearest.city;
    }

    public String getDistrict() {
        return nearest.district;
    }

    public List<Poi> getPoiList() {
        return Collections.singletonList(new Poi(nearest.name));
    }
}
