/*
 * Nested data holder for a reply: a BaseBean whose response object carries a list of goods-source
 * entries, each a flat record of Strings plus one int. The classes hold no logic, since every
 * member is a plain getter or setter over a private field, so whatever fills the bean decides the
 * contents. Callers go from getResponse() to getGoodsSourceInfoList() to an entry's getters, and
 * any step may give null if it was never set.
 */
package com.jalvadex.shipper.http.bean;

import java.util.List;

/**
 * 未评价的运单
 */
public class WaybillNoAppraiseListBean extends BaseBean {
    /**
     * The only payload beyond what BaseBean holds. It stays null until setResponse is called, so
     * readers must check it before calling getGoodsSourceInfoList.
     */
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Static nested class, so it can be created without an enclosing WaybillNoAppraiseListBean
     * instance. It wraps only the entry list.
     */
    public static class Response {
        /**
         * The list is stored and returned exactly as given, with no copy or null guard, so an
         * absent list and an empty list are separate states for callers to handle.
         */
        private List<GoodsSourceInfoList> goodsSourceInfoList;

        public List<GoodsSourceInfoList> getGoodsSourceInfoList() {
            return goodsSourceInfoList;
        }

        public void setGoodsSourceInfoList(List<GoodsSourceInfoList> goodsSourceInfoList) {
            this.goodsSourceInfoList = goodsSourceInfoList;
        }

        /**
         * Each element of goodsSourceInfoList is one instance of this class. It keeps number,
         * name, route and goods fields side by side with no link between them.
         */
        public static class GoodsSourceInfoList {
            private String consignorNum;
            private String carNum;
            private String carrierName;
            /**
             * The only primitive field: it reads back as 0 when never set, whereas every String
             * field reads back as null.
             */
            private int RN;
            private String driverName;
            private String waybillNum;
            private String goodsSourceNum;
            /**
             * Kept as text, so any parsing, ordering or formatting of the date is left to the
             * caller.
             */
            private String creationDate;
            private String endProvinceCity;
            private String startProvinceCity;
            /**
             * This field and the cube, weight and number fields below are Strings, so any
             * arithmetic on them needs a parse step that copes with null or non-numeric text.
             */
            private String hopeWaybillFee;
            private String goodsCube;
            private String goodsWeight;
            private String goodsName;
            private String imageHead;
            private String goodsType;
            private String goodsNumber;

            public String getConsignorNum() {
                return consignorNum;
            }

            public void setConsignorNum(String consignorNum) {
                this.consignorNum = consignorNum;
            }

            public String getCarNum() {
                return carNum;
            }

            public void setCarNum(String carNum) {
                this.carNum = carNum;
            }

            public String getCarrierName() {
                return carrierName;
            }

            public void setCarrierName(String carrierName) {
                this.carrierName = carrierName;
            }

            public int getRN() {
                return RN;
            }

            /**
             * Takes a primitive int, so passing a null Integer here fails on unboxing rather than
             * clearing the value.
             */
            public void setRN(int RN) {
                this.RN = RN;
            }

            public String getDriverName() {
                return driverName;
            }

            public void setDriverName(String driverName) {
                this.driverName = driverName;
            }

            public String getWaybillNum() {
                return waybillNum;
            }

            public void setWaybillNum(String waybillNum) {
                this.waybillNum = waybillNum;
            }

            public String getGoodsSourceNum() {
                return goodsSourceNum;
            }

            public void setGoodsSourceNum(String goodsSourceNum) {
                this.goodsSourceNum = goodsSourceNum;
            }

            public String getCreationDate() {
                return creationDate;
            }

            public void setCreationDate(String creationDate) {
                this.creationDate = creationDate;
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

            public String getHopeWaybillFee() {
                return hopeWaybillFee;
            }

            public void setHopeWaybillFee(String hopeWaybillFee) {
                this.hopeWaybillFee = hopeWaybillFee;
            }

            public String getGoodsCube() {
                return goodsCube;
            }

            public void setGoodsCube(String goodsCube) {
                this.goodsCube = goodsCube;
            }

            public String getGoodsWeight() {
                return goodsWeight;
            }

            public void setGoodsWeight(String goodsWeight) {
                this.goodsWeight = goodsWeight;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getImageHead() {
                return imageHead;
            }

            public void setImageHead(String imageHead) {
                this.imageHead = imageHead;
            }

            public String getGoodsType() {
                return goodsType;
            }

            public void setGoodsType(String goodsType) {
                this.goodsType = goodsType;
            }

            public String getGoodsNumber() {
                return goodsNumber;
            }

            public void setGoodsNumber(String goodsNumber) {
                this.goodsNumber = goodsNumber;
            }
        }
    }
}
