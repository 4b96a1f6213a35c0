// Stand-in for the Baidu map SDK's LatLngBounds: the box around a set of points, which the stand-in map does not move to.
package com.baidu.mapapi.model;

import java.util.List;

public class LatLngBounds {
    public static class Builder {
        public Builder include(List<LatLng> points) {
            return this;
        }

        public LatLngBounds build() {
            return new LatLngBounds();
        }
    }
}
