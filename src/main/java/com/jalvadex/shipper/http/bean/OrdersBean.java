/*
 * Models one parsed order-list reply: the outer bean holds a list of Response records, and each
 * record holds flat string and number fields plus a nested list of GoodsLuInfo entries. Under
 * Gson's default naming, each JSON key fills the field with the same name. In GoodsLuInfo,
 * @SerializedName instead maps four keys onto fields with an X suffix. The only logic beyond plain
 * accessors is in three getters that turn null into an empty string, and in two setters on
 * Response that return the record so calls can be chained.
 */
package com.jalvadex.shipper.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrdersBean extends BaseBean {
    /**
     * Null when the reply has no response key, and an empty list when the key holds an empty
     * array, so callers that iterate must check for both.
     */
    private List<Response> response;

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this bean's content.
     */
    public List<Response> getResponse() {
        return response;
    }

    public void setResponse(List<Response> response) {
        this.response = response;
    }

    /**
     * Static, so a record carries no reference to an enclosing OrdersBean and can be built on its
     * own, as each element of the response list must be.
     */
    public static class Response {
        /**
         * Boxed Integer, so a missing key leaves null rather than 0; unboxing it into an int
         * without a check throws NullPointerException.
         */
        private Integer RN;
        private String waybillNum;
        private String goodsName;
        private String startProvinceCity;
        private String endProvinceCity;
        private String goodsType;
        private String consignorWaybillStatus;
        private String goodsCube;
        /**
         * feeAmount and teamAmount are Double and stay null when absent, so arithmetic on their
         * unboxed values needs a null check first; sysWaybillFee and hopeWaybillFee are held as
         * strings, so numeric use of those needs parsing.
         */
        private Double feeAmount;
        private Double teamAmount;
        /**
         * Field names act as the JSON keys, spelling included, so renaming goosWeight or
         * receoiptImgUrl would leave them unfilled under default naming.
         */
        private String goosWeight;
        private String carLength;
        private String carAppearance;
        private String carrierNum;
        private String driverName;
        private String phoneName;
        private String carNum;
        private String goodsNumber;

        /**
         * The pgsiStatus accessors come before the field's declaration; declaration order inside a
         * class has no effect in Java.
         */
        public String getPgsiStatus() {
            return pgsiStatus;
        }

        public void setPgsiStatus(String pgsiStatus) {
            this.pgsiStatus = pgsiStatus;
        }

        private String pgsiStatus;
        private String qianyueshijian;
        private String pwiStatus;
        private String receoiptImgUrl;
        private String shenheshijian;
        private String consignorName;
        private String sysWaybillFee;
        private String hopeWaybillFee;
        private String goodsSourceNum;
        private String goodsPackingType;
        private String planStartDate;
        private String planEndDate;
        private String driverHeadImg;
        private String driverPhone;
        private String fabushijian;
        /**
         * Null when the record has no goodsLuInfo key; each element is a GoodsLuInfo built from
         * one object in that array.
         */
        private List<GoodsLuInfo> goodsLuInfo;
        /**
         * Primitive int, so it reads 0 until a key of this name or setMyType supplies a value, and
         * 0 cannot be told apart from an explicit 0.
         */
        private int myType;

        public int getMyType() {
            return myType;
        }

        /**
         * Returns this, so calls can be chained, for example new
         * Response().setMyType(1).setSysWaybillFee("12.5"); setSysWaybillFee is the only other
         * setter here that chains, and all the rest return void.
         */
        public Response setMyType(int myType) {
            this.myType = myType;
            return this;
        }

        public String getSysWaybillFee() {
            return sysWaybillFee;
        }

        public Response setSysWaybillFee(String sysWaybillFee) {
            this.sysWaybillFee = sysWaybillFee;
            return this;
        }

        public String getPlanStartDate() {
            return planStartDate;
        }

        public void setPlanStartDate(String planStartDate) {
            this.planStartDate = planStartDate;
        }

        public String getGoodsNumber() {
            return goodsNumber;
        }

        public void setGoodsNumber(String goodsNumber) {
            this.goodsNumber = goodsNumber;
        }

        public String getHopeWaybillFee() {
            return hopeWaybillFee;
        }

        public void setHopeWaybillFee(String hopeWaybillFee) {
            this.hopeWaybillFee = hopeWaybillFee;
        }

        public String getDriverHeadImg() {
            return driverHeadImg;
        }

        public void setDriverHeadImg(String driverHeadImg) {
            this.driverHeadImg = driverHeadImg;
        }

        public String getDriverPhone() {
            return driverPhone;
        }

        public void setDriverPhone(String driverPhone) {
            this.driverPhone = driverPhone;
        }

        public Integer getRN() {
            return RN;
        }

        public void setRN(Integer RN) {
            this.RN = RN;
        }

        public String getGoodsPackingType() {
            return goodsPackingType;
        }

        public void setGoodsPackingType(String goodsPackingType) {
            this.goodsPackingType = goodsPackingType;
        }

        public String getPlanEndDate() {
            return planEndDate;
        }

        public void setPlanEndDate(String planEndDate) {
            this.planEndDate = planEndDate;
        }

        public String getGoodsSourceNum() {
            return goodsSourceNum;
        }

        public void setGoodsSourceNum(String goodsSourceNum) {
            this.goodsSourceNum = goodsSourceNum;
        }

        /**
         * Returns the stored list reference, so edits through it change this record.
         */
        public List<GoodsLuInfo> getGoodsLuInfo() {
            return goodsLuInfo;
        }

        public void setGoodsLuInfo(List<GoodsLuInfo> goodsLuInfo) {
            this.goodsLuInfo = goodsLuInfo;
        }

        public String getGoosWeight() {
            return goosWeight;
        }

        public void setGoosWeight(String goosWeight) {
            this.goosWeight = goosWeight;
        }

        public String getEndProvinceCity() {
            return endProvinceCity;
        }

        public void setEndProvinceCity(String endProvinceCity) {
            this.endProvinceCity = endProvinceCity;
        }

        public String getStartProvinceCity() {
            return startProvinceCity;
        }

        public void setStartProvinceCity(String startProvinceCity) {
            this.startProvinceCity = startProvinceCity;
        }

        public String getCarNum() {
            return carNum;
        }

        public void setCarNum(String carNum) {
            this.carNum = carNum;
        }

        public String getCarrierNum() {
            return carrierNum;
        }

        public void setCarrierNum(String carrierNum) {
            this.carrierNum = carrierNum;
        }

        public String getGoodsCube() {
            return goodsCube;
        }

        public void setGoodsCube(String goodsCube) {
            this.goodsCube = goodsCube;
        }

        public String getDriverName() {
            return driverName;
        }

        public void setDriverName(String driverName) {
            this.driverName = driverName;
        }

        public String getPhoneName() {
            return phoneName;
        }

        public void setPhoneName(String phoneName) {
            this.phoneName = phoneName;
        }

        /**
         * Substitutes "" for null, so callers can concatenate the result or call String methods on
         * it without a check; a setter call with null still reads back as "", and "x" reads back
         * as "x".
         */
        public String getFabushijian() {
            return fabushijian == null ? "" : fabushijian;
        }

        public void setFabushijian(String fabushijian) {
            this.fabushijian = fabushijian;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(String goodsType) {
            this.goodsType = goodsType;
        }

        public String getPwiStatus() {
            return pwiStatus;
        }

        public void setPwiStatus(String pwiStatus) {
            this.pwiStatus = pwiStatus;
        }

        /**
         * Same null-to-empty rule as getFabushijian; most other getters in this class return null
         * when unset.
         */
        public String getQianyueshijian() {
            return qianyueshijian == null ? "" : qianyueshijian;
        }

        public void setQianyueshijian(String qianyueshijian) {
            this.qianyueshijian = qianyueshijian;
        }

        public String getConsignorWaybillStatus() {
            return consignorWaybillStatus;
        }

        public void setConsignorWaybillStatus(String consignorWaybillStatus) {
            this.consignorWaybillStatus = consignorWaybillStatus;
        }

        public String getReceoiptImgUrl() {
            return receoiptImgUrl;
        }

        public void setReceoiptImgUrl(String receoiptImgUrl) {
            this.receoiptImgUrl = receoiptImgUrl;
        }

        /**
         * Same null-to-empty rule as getFabushijian and getQianyueshijian.
         */
        public String getShenheshijian() {
            return shenheshijian == null ? "" : shenheshijian;
        }

        public void setShenheshijian(String shenheshijian) {
            this.shenheshijian = shenheshijian;
        }

        public String getWaybillNum() {
            return waybillNum;
        }

        public void setWaybillNum(String waybillNum) {
            this.waybillNum = waybillNum;
        }

        public String getCarLength() {
            return carLength;
        }

        public void setCarLength(String carLength) {
            this.carLength = carLength;
        }

        public String getCarAppearance() {
            return carAppearance;
        }

        public void setCarAppearance(String carAppearance) {
            this.carAppearance = carAppearance;
        }

        /**
         * May return null when the key was absent, because the field is a boxed Double.
         */
        public Double getTeamAmount() {
            return teamAmount;
        }

        public void setTeamAmount(Double teamAmount) {
            this.teamAmount = teamAmount;
        }

        public String getConsignorName() {
            return consignorName;
        }

        public void setConsignorName(String consignorName) {
            this.consignorName = consignorName;
        }

        public Double getFeeAmount() {
            return feeAmount;
        }

        public void setFeeAmount(Double feeAmount) {
            this.feeAmount = feeAmount;
        }

        /**
         * One entry of a record's goodsLuInfo list; static for the same reason as Response, so
         * Gson can build each element without an outer instance.
         */
        public static class GoodsLuInfo {
            private String address;
            private String addressNum;
            private String addressStatus;
            private String affirmMode;
            private String affirmType;
            private String area;
            private String areaCode;
            private String creationDate;
            /**
             * Gson reads the entry's goodsCube key into goodsCubeX. Renaming the Java field is
             * harmless, but changing the annotation string changes which key is read; Response's
             * own goodsCube is filled separately from the record-level key.
             */
            @SerializedName("goodsCube")
            private String goodsCubeX;
            /**
             * Key goodsNumber fills goodsNumberX, separately from Response.goodsNumber.
             */
            @SerializedName("goodsNumber")
            private String goodsNumberX;
            /**
             * Key goodsSourceNum fills goodsSourceNumX, separately from Response.goodsSourceNum.
             */
            @SerializedName("goodsSourceNum")
            private String goodsSourceNumX;
            /**
             * goodsWeight and goosWeightX come from two distinct keys, goodsWeight and goosWeight,
             * so either, both or neither may be set for a given entry.
             */
            private String goodsWeight;
            @SerializedName("goosWeight")
            private String goosWeightX;
            private String homeInfo;
            /**
             * Primitive long, so it is 0 when the key is missing and cannot be told apart from a
             * real id of 0.
             */
            private long id;
            private String image;
            private String latAddress;
            private String linkman;
            private String linkphone;
            private String lngAddress;
            private String positionType;
            private String provinceCity;
            private String provinceCityName;
            private String type;
            /**
             * Declared as Object, so Gson fills it with whatever shape the JSON holds: a map for
             * an object, a list for an array, a Double for a number, a String, a Boolean, or null.
             * Callers must check the type before casting.
             */
            private Object waybillLuAffirm;

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getAddressNum() {
                return addressNum;
            }

            public void setAddressNum(String addressNum) {
                this.addressNum = addressNum;
            }

            public String getAddressStatus() {
                return addressStatus;
            }

            public void setAddressStatus(String addressStatus) {
                this.addressStatus = addressStatus;
            }

            public String getAffirmMode() {
                return affirmMode;
            }

            public void setAffirmMode(String affirmMode) {
                this.affirmMode = affirmMode;
            }

            public String getAffirmType() {
                return affirmType;
            }

            public void setAffirmType(String affirmType) {
                this.affirmType = affirmType;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public String getAreaCode() {
                return areaCode;
            }

            public void setAreaCode(String areaCode) {
                this.areaCode = areaCode;
            }

            public String getCreationDate() {
                return creationDate;
            }

            public void setCreationDate(String creationDate) {
                this.creationDate = creationDate;
            }

            /**
             * Accessor names follow the Java field names, not the JSON keys, so JSON key goodsCube
             * is read through getGoodsCubeX.
             */
            public String getGoodsCubeX() {
                return goodsCubeX;
            }

            public void setGoodsCubeX(String goodsCubeX) {
                this.goodsCubeX = goodsCubeX;
            }

            public String getGoodsNumberX() {
                return goodsNumberX;
            }

            public void setGoodsNumberX(String goodsNumberX) {
                this.goodsNumberX = goodsNumberX;
            }

            public String getGoodsSourceNumX() {
                return goodsSourceNumX;
            }

            public void setGoodsSourceNumX(String goodsSourceNumX) {
                this.goodsSourceNumX = goodsSourceNumX;
            }

            public String getGoodsWeight() {
                return goodsWeight;
            }

            public void setGoodsWeight(String goodsWeight) {
                this.goodsWeight = goodsWeight;
            }

            public String getGoosWeightX() {
                return goosWeightX;
            }

            public void setGoosWeightX(String goosWeightX) {
                this.goosWeightX = goosWeightX;
            }

            public String getHomeInfo() {
                return homeInfo;
            }

            public void setHomeInfo(String homeInfo) {
                this.homeInfo = homeInfo;
            }

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getLatAddress() {
                return latAddress;
            }

            public void setLatAddress(String latAddress) {
                this.latAddress = latAddress;
            }

            public String getLinkman() {
                return linkman;
            }

            public void setLinkman(String linkman) {
                this.linkman = linkman;
            }

            public String getLinkphone() {
                return linkphone;
            }

            public void setLinkphone(String linkphone) {
                this.linkphone = linkphone;
            }

            public String getLngAddress() {
                return lngAddress;
            }

            public void setLngAddress(String lngAddress) {
                this.lngAddress = lngAddress;
            }

            public String getPositionType() {
                return positionType;
            }

            public void setPositionType(String positionType) {
                this.positionType = positionType;
            }

            public String getProvinceCity() {
                return provinceCity;
            }

            public void setProvinceCity(String provinceCity) {
                this.provinceCity = provinceCity;
            }

            public String getProvinceCityName() {
                return provinceCityName;
            }

            public void setProvinceCityName(String provinceCityName) {
                this.provinceCityName = provinceCityName;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            /**
             * Returns the generic value described at the field; there is no typed view of it here.
             */
            public Object getWaybillLuAffirm() {
                return waybillLuAffirm;
            }

            public void setWaybillLuAffirm(Object waybillLuAffirm) {
                this.waybillLuAffirm = waybillLuAffirm;
            }
        }
    }
}
