// Stand-in for the Baidu map SDK's BitmapDescriptorFactory: loads no bitmap.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
