/*
 * Holds a track reply. The outer bean wraps one Response, and the Response carries two independent
 * lists: place log entries, each with a date and an address, and point records with lat, lon and
 * other per-point values. Every point value except the id is kept as a String exactly as received,
 * so any numeric use needs parsing by the caller. Nothing here links the two lists to each other.
 * Each getter hands back the stored object itself, and any field never set stays null.
 */
package com.jalvadex.shipper.http.bean;

import java.util.List;

/**
 * 轨迹
 */
public class LocusInfoBean extends BaseBean {

    /**
     * Stays null until setResponse is called, so readers must check it before reaching into either
     * list.
     */
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response {
        /**
         * Both lists are null, not empty, until their setters run, so a caller looping over them
         * needs a null guard.
         */
        private List<PlaceLogList> placeLogList;
        private List<PointList> pointList;

        /**
         * Returns the stored list reference, not a copy, so adding or removing entries through it
         * changes this Response as well.
         */
        public List<PlaceLogList> getPlaceLogList() {
            return placeLogList;
        }

        public void setPlaceLogList(List<PlaceLogList> placeLogList) {
            this.placeLogList = placeLogList;
        }

        public List<PointList> getPointList() {
            return pointList;
        }

        public void setPointList(List<PointList> pointList) {
            this.pointList = pointList;
        }

        /**
         * Each instance is a single point despite the List suffix. Because lat and lon are
         * Strings, turning them into numbers means parsing, which throws on null or non-numeric
         * text.
         */
        public static class PointList {
            /**
             * Boxed Long, so it can be null when absent, and unboxing a null into a long throws
             * NullPointerException.
             */
            private Long id;
            private String waybillNum;
            private String locusType;
            /**
             * lat and lon are set independently, so an instance can hold one without the other.
             */
            private String lat;
            private String lon;
            private String goodsSourceNum;
            private String creationDate;
            private String spd;
            private String gtm;
            private String carNum;
            private String hgt;
            private String mlg;
            private String agl;

            public String getAgl() {
                return agl;
            }

            public void setAgl(String agl) {
                this.agl = agl;
            }

            public String getCarNum() {
                return carNum;
            }

            public void setCarNum(String carNum) {
                this.carNum = carNum;
            }

            public String getCreationDate() {
                return creationDate;
            }

            public void setCreationDate(String creationDate) {
                this.creationDate = creationDate;
            }

            public String getGoodsSourceNum() {
                return goodsSourceNum;
            }

            public void setGoodsSourceNum(String goodsSourceNum) {
                this.goodsSourceNum = goodsSourceNum;
            }

            public String getGtm() {
                return gtm;
            }

            public void setGtm(String gtm) {
                this.gtm = gtm;
            }

            public String getHgt() {
                return hgt;
            }

            public void setHgt(String hgt) {
                this.hgt = hgt;
            }

            public Long getId() {
                return id;
            }

            public void setId(Long id) {
                this.id = id;
            }

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getLocusType() {
                return locusType;
            }

            public void setLocusType(String locusType) {
                this.locusType = locusType;
            }

            public String getLon() {
                return lon;
            }

            public void setLon(String lon) {
                this.lon = lon;
            }

            public String getMlg() {
                return mlg;
            }

            public void setMlg(String mlg) {
                this.mlg = mlg;
            }

            public String getSpd() {
                return spd;
            }

            public void setSpd(String spd) {
                this.spd = spd;
            }

            public String getWaybillNum() {
                return waybillNum;
            }

            public void setWaybillNum(String waybillNum) {
                this.waybillNum = waybillNum;
            }
        }

        /**
         * One entry pairing a creation date with an address. Both are raw Strings with no format
         * check, and each can be null on its own.
         */
        public static class PlaceLogList {
            private String creationDate;
            private String address;

            public String getCreationDate() {
                return creationDate;
            }

            public void setCreationDate(String creationDate) {
                this.creationDate = creationDate;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }
        }
    }
}
