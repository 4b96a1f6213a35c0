// Stand-in for the Baidu map SDK's SDKInitializer: nothing to initialise, the stand-ins need no setup.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType coordType) {
    }
}
