/*
 * Carries a response whose payload is a list of waybill entries plus a sum field. The data sits in
 * the nested Response and WaybillInfoList classes, under an outer class that extends BaseBean. The
 * outer object holds only the Response reference. Response holds the list and waybillInfoSum, and
 * each WaybillInfoList entry holds one waybill's goods, route, fee and payment fields. Every
 * accessor reads or writes its field directly, with no defaults, copying or checks.
 */
package com.jalvadex.shipper.http.bean;

import java.io.Serializable;
import java.util.List;

public class InitReceiptInfoBean extends BaseBean {


    /**
     * Null until setResponse is called, so callers must check it before reaching the list.
     */
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Static nested, so a Response can be created on its own without an outer InitReceiptInfoBean
     * instance.
     */
    public static class Response implements Serializable {

        private List<WaybillInfoList> waybillInfoList;
        /**
         * waybillInfoSum is text kept apart from the list, and nothing here computes it from the
         * entries' waybillFee values.
         */
        private String waybillInfoSum;

        public List<WaybillInfoList> getWaybillInfoList() {
            return waybillInfoList;
        }

        /**
         * Keeps the caller's list reference without copying it, and a null list reads back as
         * null.
         */
        public void setWaybillInfoList(List<WaybillInfoList> waybillInfoList) {
            this.waybillInfoList = waybillInfoList;
        }

        public String getWaybillInfoSum() {
            return waybillInfoSum;
        }

        public void setWaybillInfoSum(String waybillInfoSum) {
            this.waybillInfoSum = waybillInfoSum;
        }

        public static class WaybillInfoList implements Serializable {

            private String goodsNumber;
            private String goodsName;
            private String waybillNum;
            private String goodsWeight;
            private String startProvinceCity;
            private String consignorNum;
            /**
             * waybillFee and kkpAmount are boxed Double, so they can be null. Unboxing a null into
             * a double, as in double fee = entry.getWaybillFee(), throws NullPointerException.
             */
            private Double waybillFee;
            private String paymentDate;
            private String endProvinceCity;
            private String goodsSourceNum;

            private String goodsCube;

            private Double kkpAmount;

            public String getGoodsNumber() {
                return goodsNumber;
            }

            /**
             * The only setter in this file that returns this, so new
             * WaybillInfoList().setGoodsNumber(n) can be used as an expression or chained.
             */
            public WaybillInfoList setGoodsNumber(String goodsNumber) {
                this.goodsNumber = goodsNumber;
                return this;
            }

            public String getGoodsSourceNum() {
                return goodsSourceNum;
            }

            public void setGoodsSourceNum(String goodsSourceNum) {
                this.goodsSourceNum = goodsSourceNum;
            }

            public Double getWaybillFee() {
                return waybillFee;
            }

            public void setWaybillFee(Double waybillFee) {
                this.waybillFee = waybillFee;
            }

            public String getPaymentDate() {
                return paymentDate;
            }

            public void setPaymentDate(String paymentDate) {
                this.paymentDate = paymentDate;
            }

            public String getConsignorNum() {
                return consignorNum;
            }

            public void setConsignorNum(String consignorNum) {
                this.consignorNum = consignorNum;
            }

            public Double getKkpAmount() {
                return kkpAmount;
            }

            public void setKkpAmount(Double kkpAmount) {
                this.kkpAmount = kkpAmount;
            }

            public String getWaybillNum() {
                return waybillNum;
            }

            public void setWaybillNum(String waybillNum) {
                this.waybillNum = waybillNum;
            }

            public String getGoodsCube() {
                return goodsCube;
            }

            public void setGoodsCube(String goodsCube) {
                this.goodsCube = goodsCube;
            }

            public String getEndProvinceCity() {
                return endProvinceCity;
            }

            public void setEndProvinceCity(String endProvinceCity) {
                this.endProvinceCity = endProvinceCity;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getGoodsWeight() {
                return goodsWeight;
            }

            public void setGoodsWeight(String goodsWeight) {
                this.goodsWeight = goodsWeight;
            }

            public String getStartProvinceCity() {
                return startProvinceCity;
            }

            public void setStartProvinceCity(String startProvinceCity) {
                this.startProvinceCity = startProvinceCity;
            }

        }
    }
}
