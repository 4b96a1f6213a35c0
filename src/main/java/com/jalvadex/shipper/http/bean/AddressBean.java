/*
 * Holds a list of address entries, each a mutable, Serializable record of region parts, street,
 * contact details and flags. getGoodsLuInfo turns one entry into a GoodsLuInfo. It splits the
 * hyphen-joined region code into a province-city prefix and an area, and builds a space-joined
 * display name.
 */
package com.jalvadex.shipper.http.bean;

import java.io.Serializable;
import java.util.List;

public class AddressBean extends BaseBean {
    private List<Response> response;

    public List<Response> getResponse() {
        return response;
    }

    public static class Response implements Serializable {
        /**
         * addressNum has a setter but no getter, so its value leaves this class only through
         * getGoodsLuInfo.
         */
        private String addressNum;
        private String province;
        private String city;
        private String area;
        private String provinceCityArea;
        private String address;
        private String homeInfo;
        private String linkman;
        private String phone;
        private String type;
        private String remarks;
        private String consignorNum;
        private boolean save;

        public void setAddressNum(String addressNum) {
            this.addressNum = addressNum;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getProvinceCityArea() {
            return provinceCityArea;
        }

        public void setProvinceCityArea(String provinceCityArea) {
            this.provinceCityArea = provinceCityArea;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getHomeInfo() {
            return homeInfo;
        }

        public void setHomeInfo(String homeInfo) {
            this.homeInfo = homeInfo;
        }

        public String getLinkman() {
            return linkman;
        }

        public void setLinkman(String linkman) {
            this.linkman = linkman;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setConsignorNum(String consignorNum) {
            this.consignorNum = consignorNum;
        }

        public boolean isSave() {
            return save;
        }

        public void setSave(boolean save) {
            this.save = save;
        }

        /**
         * Each call builds a fresh GoodsLuInfo, so changes made to the returned object do not flow
         * back into this entry.
         */
        public GoodsLuInfo getGoodsLuInfo() {
            GoodsLuInfo info = new GoodsLuInfo();
            info.setAddressNum(addressNum);
            if (provinceCityArea != null) {
                // split takes a regex, and a single hyphen is a literal match. Trailing empty
                // parts are dropped, so "a-b-" gives only two parts.
                String[] parts = provinceCityArea.split("-");
                // Only the first three parts are used. For "a-b-c-d", provinceCity becomes "a-b",
                // area becomes "c", and "d" is ignored. With two or fewer parts, as in "a-b",
                // neither field is set.
                if (parts.length > 2) {
                    info.setProvinceCity(parts[0] + "-" + parts[1]);
                    info.setArea(parts[2]);
                }
            }
            // String concatenation turns a null field into the text "null". For example, province
            // "X", city null and area "Z" give "X null Z".
            info.setProvinceCityName(province + " " + city + " " + area);
            info.setAddress(address);
            info.setHomeInfo(homeInfo);
            info.setLinkman(linkman);
            // The phone field maps to the target's linkphone field.
            info.setLinkphone(phone);
            info.setType(type);
            info.setSave(save);
            return info;
        }
    }
}
