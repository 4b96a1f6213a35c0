// Stand-in for the Baidu search SDK's DistrictSearch: answers at once from the place table (com.baidu.Places).
// The centre is the first place of the district, or of the city when no district is given;
// an unknown city or district gives RESULT_NOT_FOUND.
package com.baidu.mapapi.search.district;

import com.baidu.Places;

public class DistrictSearch {
    private OnGetDistricSearchResultListener listener;

    public static DistrictSearch newInstance() {
        return new DistrictSearch();
    }

    public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchDistrict(DistrictSearchOption option) {
        DistrictResult result = new DistrictResult();
        boolean anyDistrict = option.districtName == null || option.districtName.isEmpty();
        for (Places p : Places.ALL) {
            if (p.city.equals(option.cityName) && (anyDistrict || p.district.equals(option.districtName))) {
                result.centerPt = p.location;
                break;
            }
        }
        if (result.centerPt == null) {
            result.error = DistrictResult.ERRORNO.RESULT_NOT_FOUND;
        }
        listener.onGetDistrictResult(result);
        return true;
    }

    public void destroy() {
    }
}
