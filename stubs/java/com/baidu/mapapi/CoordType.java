// Stand-in for the Baidu map SDK's CoordType. The stand-ins use one coordinate system throughout.
package com.baidu.mapapi;

public enum CoordType {
    GCJ02
}
