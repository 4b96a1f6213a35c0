// Stand-in for the Baidu map SDK's Polyline: a line overlay; not drawn.
package com.baidu.mapapi.map;

public class Polyline extends Overlay {
}
