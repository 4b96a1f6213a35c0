// Stand-in for the Baidu map SDK's Overlay: something added to the map (Marker, Polyline).
package com.baidu.mapapi.map;

public abstract class Overlay {
}
