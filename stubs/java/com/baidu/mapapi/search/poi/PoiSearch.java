// Stand-in for the Baidu search SDK's PoiSearch: answers at once from the place table (com.baidu.Places).
// In a city: places of that city whose name or address contains the keyword, in table order.
// Nearby: places whose name or address contains the keyword, nearest first.
package com.baidu.mapapi.search.poi;

import com.baidu.Places;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> list = new ArrayList<>();
        for (Places p : Places.ALL) {
            if (p.city.equals(option.city) && p.matches(option.keyword)) {
                list.add(p.toPoiInfo());
            }
        }
        listener.onGetPoiResult(new PoiResult(list));
        return true;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        List<PoiInfo> list = new ArrayList<>();
        for (Places p : Places.byDistance(option.location)) {
            if (p.matches(option.keyword)) {
                list.add(p.toPoiInfo());
            }
        }
        listener.onGetPoiResult(new PoiResult(list));
        return true;
    }

    public void destroy() {
    }
}
