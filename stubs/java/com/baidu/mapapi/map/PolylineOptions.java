// Stand-in for the Baidu map SDK's PolylineOptions: describes a Polyline; not drawn, so its looks are ignored.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolylineOptions extends OverlayOptions {
    public PolylineOptions points(List<LatLng> points) {
        return this;
    }

    public PolylineOptions width(int width) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions dottedLine(boolean dottedLine) {
        return this;
    }

    public PolylineOptions visible(boolean visible) {
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Polyline();
    }
}
