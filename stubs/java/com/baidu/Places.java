// Stand-in data for the Baidu search and location stand-ins: a small table of named places.
// A city's centre is its first place, a district's centre its first place in that district.
package com.baidu;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Places {
    public final String province;
    public final String city;
    public final String district;
    public final String name;
    public final String address;
    public final LatLng location;

    private Places(String province, String city, String district, String name, String address, double lat, double lng) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.name = name;
        this.address = address;
        this.location = new LatLng(lat, lng);
    }

    public static final List<Places> ALL = Arrays.asList(
            new Places("北京市", "北京市", "东城区", "天安门广场", "北京市东城区东长安街", 39.9055, 116.3976),
            new Places("北京市", "北京市", "东城区", "北京站", "北京市东城区毛家湾胡同甲13号", 39.9029, 116.4271),
            new Places("北京市", "北京市", "朝阳区", "国贸大厦", "北京市朝阳区建国门外大街1号", 39.9087, 116.4590),
            new Places("北京市", "北京市", "海淀区", "中关村广场", "北京市海淀区中关村大街", 39.9834, 116.3160),
            new Places("上海市", "上海市", "黄浦区", "人民广场", "上海市黄浦区人民大道", 31.2317, 121.4752),
            new Places("上海市", "上海市", "浦东新区", "东方明珠", "上海市浦东新区世纪大道1号", 31.2397, 121.4998),
            new Places("广东省", "广州市", "越秀区", "北京路步行街", "广州市越秀区北京路", 23.1247, 113.2690),
            new Places("广东省", "广州市", "天河区", "天河城", "广州市天河区天河路208号", 23.1322, 113.3222),
            new Places("广东省", "广州市", "天河区", "广州东站", "广州市天河区东站路1号", 23.1500, 113.3247),
            new Places("广东省", "深圳市", "福田区", "深圳市民中心", "深圳市福田区福中三路", 22.5431, 114.0579),
            new Places("广东省", "深圳市", "南山区", "深圳湾公园", "深圳市南山区滨海大道", 22.5040, 113.9420));

    public boolean matches(String keyword) {
        return name.contains(keyword) || address.contains(keyword);
    }

    public PoiInfo toPoiInfo() {
        PoiInfo info = new PoiInfo();
        info.name = name;
        info.address = address;
        info.location = location;
        return info;
    }

    public static List<Places> byDistance(LatLng point) {
        List<Places> list = new ArrayList<>(ALL);
        list.sort((a, b) -> Double.compare(DistanceUtil.getDistance(point, a.location), DistanceUtil.getDistance(point, b.location)));
        return list;
    }
}
