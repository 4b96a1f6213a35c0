// Stand-in for the Baidu location SDK's LocationClient: start() reports, at once, the position in the
// system property shipper.location ("lat,lng"); without it the fix fails and the listener gets null.
package com.baidu.location;

import android.content.Context;

import com.baidu.Places;
import com.baidu.mapapi.model.LatLng;

public class LocationClient {
    private BDAbstractLocationListener listener;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        this.listener = listener;
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        String fix = System.getProperty("shipper.location");
        BDLocation location = null;
        if (fix != null) {
            String[] latLng = fix.split(",");
            double lat = Double.parseDouble(latLng[0].trim());
            double lng = Double.parseDouble(latLng[1].trim());
            location = new BDLocation(lat, lng, Places.byDistance(new LatLng(lat, lng)).get(0));
        }
        listener.onReceiveLocation(location);
    }

    public void stop() {
    }
}
