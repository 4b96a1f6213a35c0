// Stand-in for the Baidu map SDK's MapStatusUpdate: a move of the map, which the stand-in map has no status to take.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
}
