// Stand-in for the Baidu search SDK's GeoCodeResult. Never produced: the stand-ins only reverse geocode.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
