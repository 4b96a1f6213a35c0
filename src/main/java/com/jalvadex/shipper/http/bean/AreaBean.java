/*
 * Gson-style bean for a list of areas: response holds one Response per area, and each is a flat
 * set of string names and codes with getters and setters.
 */
package com.jalvadex.shipper.http.bean;

import java.io.Serializable;
import java.util.List;

public class AreaBean extends BaseBean {

    /**
     * response : [{"area":"白云区","cityCodeF":null,"province":"广东省","city":"广州","provinceCodeS":"440000","id":"440111","provinceCodeF":null,"areaCodeS":"440111","cityCodeS":"440100","areaCodeF":null},{"area":"海珠区","cityCodeF":null,"province":"广东省","city":"广州","provinceCodeS":"440000","id":"440105","provinceCodeF":null,"areaCodeS":"440105","cityCodeS":"440100","areaCodeF":null}]
     */

    private List<Response> response;

    /**
     * Null when the reply had no response key; an empty JSON array gives an empty list.
     */
    public List<Response> getResponse() {
        return response;
    }

    public void setResponse(List<Response> response) {
        this.response = response;
    }

    /**
     * Being Serializable lets an entry go into an Intent or Bundle extra.
     */
    public static class Response implements Serializable{

        /**
         * area : 白云区
         * cityCodeF : null
         * province : 广东省
         * city : 广州
         * provinceCodeS : 440000
         * id : 440111
         * provinceCodeF : null
         * areaCodeS : 440111
         * cityCodeS : 440100
         * areaCodeF : null
         */

        private String area;
        /**
         * Each code comes in an F and an S form; in the sample only the S form is filled and every
         * F form is null.
         */
        private String cityCodeF;
        private String province;
        private String city;
        /**
         * Codes are Strings even though the sample values are digits, so leading zeros and nulls
         * come through unchanged.
         */
        private String provinceCodeS;
        /**
         * In the sample, id equals areaCodeS, for example 440111.
         */
        private String id;
        private String provinceCodeF;
        private String areaCodeS;
        private String cityCodeS;
        private String areaCodeF;

        /**
         * Getters return the raw field, which is null when the key was absent or was JSON null.
         */
        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getCityCodeF() {
            return cityCodeF;
        }

        public void setCityCodeF(String cityCodeF) {
            this.cityCodeF = cityCodeF;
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

        public String getProvinceCodeS() {
            return provinceCodeS;
        }

        public void setProvinceCodeS(String provinceCodeS) {
            this.provinceCodeS = provinceCodeS;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getProvinceCodeF() {
            return provinceCodeF;
        }

        public void setProvinceCodeF(String provinceCodeF) {
            this.provinceCodeF = provinceCodeF;
        }

        public String getAreaCodeS() {
            return areaCodeS;
        }

        public void setAreaCodeS(String areaCodeS) {
            this.areaCodeS = areaCodeS;
        }

        public String getCityCodeS() {
            return cityCodeS;
        }

        public void setCityCodeS(String cityCodeS) {
            this.cityCodeS = cityCodeS;
        }

        public String getAreaCodeF() {
            return areaCodeF;
        }

        public void setAreaCodeF(String areaCodeF) {
            this.areaCodeF = areaCodeF;
        }
    }
}
