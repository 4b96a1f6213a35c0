/*
 * Models a waybill listing: the outer bean wraps a Response whose list holds one GoodsSourceInfo
 * per entry, and each entry has a nested list of GoodsLuInfo. Most accessors store and return
 * values unchanged, but a few reshape what they return. getGoodsDeposit and getHopeWaybillFee
 * reformat numeric text to two decimals and write the result back into the field. getTeamAmount
 * turns null into "0.00", and getDriverName turns null into an empty string.
 * setGoodsSourceInfoList, setDepositFeeStatus and setIsSignBtn return their object so calls can be
 * chained, and Response and GoodsSourceInfo implement Serializable.
 */
package com.jalvadex.shipper.http.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

public class WaybillListBean extends BaseBean {
    /**
     * The outer class's only own state; null until setResponse is called.
     */
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Serializable like GoodsSourceInfo, so a whole Response can pass through Java serialization
     * provided its list implementation and GoodsLuInfo are serializable as well.
     */
    public static class Response implements Serializable{
        /**
         * Public and also reachable through accessors, so code can assign it directly without
         * calling setGoodsSourceInfoList; both routes store the same reference without copying.
         */
        public List<GoodsSourceInfo> goodsSourceInfoList;

        public List<GoodsSourceInfo> getGoodsSourceInfoList() {
            return goodsSourceInfoList;
        }

        /**
         * Returns this, so a Response can be created and filled in one expression such as new
         * Response().setGoodsSourceInfoList(list).
         */
        public Response setGoodsSourceInfoList(List<GoodsSourceInfo> goodsSourceInfoList) {
            this.goodsSourceInfoList = goodsSourceInfoList;
            return this;
        }

        public static class GoodsSourceInfo implements Serializable{
            private String goodsWeight;
            private String driverName;
            private String imageHead;
            private String planStartDate;
            private String isPay;
            /**
             * The fee and amount fields are strings. Only goodsDeposit and hopeWaybillFee are
             * reformatted on read, so sysWaybillFee and feeAmount come back exactly as set, for
             * example "1500" rather than "1500.00".
             */
            private String sysWaybillFee;
            private String carAppearance;
            /**
             * RN, appraisesum and total are primitive ints. A value that is never set reads 0, so
             * 0 cannot be told apart from absent, and these fields are never null.
             */
            private int RN;
            private int appraisesum;
            private String status;
            /**
             * Nested list returned as the stored reference; null when absent.
             */
            private List<GoodsLuInfo> goodsLuinfoList;
            /**
             * Has a null default in getTeamAmount but no two-decimal formatting.
             */
            private String teamAmount;
            private int total;
            private String consignorNum;
            private String carNum;
            private String feeAmount;
            private String goodsCube;
            private String carrierNum;
            /**
             * liststatus and status are separate fields, and nothing in this class links them.
             */
            private String liststatus;
            private String goodsSourceNum;
            private String isclosing;
            /**
             * Holds raw text until getHopeWaybillFee runs. After the first read the field itself
             * holds the two-decimal form, so anything that later reads the field directly, such as
             * serialization, sees "1500.00" instead of "1500". goodsDeposit behaves the same way.
             */
            private String hopeWaybillFee;
            private String carLength;
            private String goodsNumber;
            private String driverPhone;
            private String goodsPackingType;
            private String planEndDate;
            private String creationDate;
            private String planTime;
            private String goodsDepositType;
            private String goodsType;
            private String goodsDeposit;
            private String publishType;
            private String goodsName;
            private String depositBtn;
            private String endProvinceCity;
            private String waybillNum;
            private String startProvinceCity;
            /**
             * isSignBtn, depositBtn, isPay and isclosing are strings, not booleans, and are
             * neither checked nor converted here.
             */
            private String isSignBtn;
            private String signDate;
            private String driverNum;
            private String depositFeeStatus;
            /**
             * Returned as set, like the other date and time fields; this class parses none of
             * them.
             */
            private String depositBtnTime;

            public String getDepositFeeStatus() {
                return depositFeeStatus;
            }

            /**
             * Returns this for chaining, as setIsSignBtn also does; the other setters in
             * GoodsSourceInfo return void.
             */
            public GoodsSourceInfo setDepositFeeStatus(String depositFeeStatus) {
                this.depositFeeStatus = depositFeeStatus;
                return this;
            }

            public String getDriverNum() {
                return driverNum;
            }

            public void setDriverNum(String driverNum) {
                this.driverNum = driverNum;
            }

            public String getWaybillNum() {
                return waybillNum;
            }

            public void setWaybillNum(String waybillNum) {
                this.waybillNum = waybillNum;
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

            public String getIsSignBtn() {
                return isSignBtn;
            }

            public GoodsSourceInfo setIsSignBtn(String isSignBtn) {
                this.isSignBtn = isSignBtn;
                return this;
            }

            public String getGoodsType() {
                return goodsType;
            }

            public void setGoodsType(String goodsType) {
                this.goodsType = goodsType;
            }

            public int getAppraisesum() {
                return appraisesum;
            }

            public void setAppraisesum(int appraisesum) {
                this.appraisesum = appraisesum;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public String getGoodsDeposit() {
                // Only non-null, non-empty text is formatted; null and "" are returned unchanged.
                // Text that is not a number, such as "abc", makes parseDouble throw
                // NumberFormatException out of this getter.
                if (goodsDeposit != null && !goodsDeposit.isEmpty()) {
                    // Writes back into the field, so the getter has a side effect: "7" becomes
                    // "7.00", "12.5" becomes "12.50" and "0.333" becomes "0.33". Locale.US keeps
                    // the decimal separator a period, so the stored text parses again and a second
                    // call returns the same value. A comma locale would give "7,00", which
                    // parseDouble rejects on the next call.
                    goodsDeposit = String.format(Locale.US, "%.2f", Double.parseDouble(goodsDeposit));
                }
                return goodsDeposit;
            }

            public void setGoodsDeposit(String goodsDeposit) {
                this.goodsDeposit = goodsDeposit;
            }

            public String getPlanStartDate() {
                return planStartDate;
            }

            public void setPlanStartDate(String planStartDate) {
                this.planStartDate = planStartDate;
            }

            public String getCarAppearance() {
                return carAppearance;
            }

            public void setCarAppearance(String carAppearance) {
                this.carAppearance = carAppearance;
            }

            public int getRN() {
                return RN;
            }

            public void setRN(int RN) {
                this.RN = RN;
            }

            public String getGoodsSourceNum() {
                return goodsSourceNum;
            }

            public void setGoodsSourceNum(String goodsSourceNum) {
                this.goodsSourceNum = goodsSourceNum;
            }

            public List<GoodsLuInfo> getGoodsLuinfoList() {
                return goodsLuinfoList;
            }

            public void setGoodsLuinfoList(List<GoodsLuInfo> goodsLuinfoList) {
                this.goodsLuinfoList = goodsLuinfoList;
            }

            public String getTeamAmount() {
                // Null becomes "0.00", but any value that was set, including "5" or "", is
                // returned as is, without the two-decimal formatting that getGoodsDeposit applies.
                if (teamAmount == null) return "0.00";
                return teamAmount;
            }

            public void setTeamAmount(String teamAmount) {
                this.teamAmount = teamAmount;
            }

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

            public String getFeeAmount() {
                return feeAmount;
            }

            public void setFeeAmount(String feeAmount) {
                this.feeAmount = feeAmount;
            }

            public String getGoodsCube() {
                return goodsCube;
            }

            public void setGoodsCube(String goodsCube) {
                this.goodsCube = goodsCube;
            }

            public String getCarrierNum() {
                return carrierNum;
            }

            public void setCarrierNum(String carrierNum) {
                this.carrierNum = carrierNum;
            }

            public String getListstatus() {
                return liststatus;
            }

            public void setListstatus(String liststatus) {
                this.liststatus = liststatus;
            }

            public String getGoodsWeight() {
                return goodsWeight;
            }

            public void setGoodsWeight(String goodsWeight) {
                this.goodsWeight = goodsWeight;
            }

            public String getDriverName() {
                // Null becomes an empty string; driverPhone and driverNum have no such default and
                // can return null.
                return driverName == null ? "" : driverName;
            }

            public void setDriverName(String driverName) {
                this.driverName = driverName;
            }

            public String getImageHead() {
                return imageHead;
            }

            public void setImageHead(String imageHead) {
                this.imageHead = imageHead;
            }

            public String getIsPay() {
                return isPay;
            }

            public void setIsPay(String isPay) {
                this.isPay = isPay;
            }

            public String getSysWaybillFee() {
                return sysWaybillFee;
            }

            public void setSysWaybillFee(String sysWaybillFee) {
                this.sysWaybillFee = sysWaybillFee;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getIsclosing() {
                return isclosing;
            }

            public void setIsclosing(String isclosing) {
                this.isclosing = isclosing;
            }

            public String getHopeWaybillFee() {
                // Same rule as getGoodsDeposit: non-empty text is parsed, rounded to two decimals
                // with a period and written back, so "1500" reads as "1500.00" on this and every
                // later call, and non-numeric text throws NumberFormatException.
                if (hopeWaybillFee != null && !hopeWaybillFee.isEmpty()) {
                    hopeWaybillFee = String.format(Locale.US, "%.2f", Double.parseDouble(hopeWaybillFee));
                }
                return hopeWaybillFee;
            }

            public void setHopeWaybillFee(String hopeWaybillFee) {
                this.hopeWaybillFee = hopeWaybillFee;
            }

            public String getGoodsNumber() {
                return goodsNumber;
            }

            public void setGoodsNumber(String goodsNumber) {
                this.goodsNumber = goodsNumber;
            }

            public String getCarLength() {
                return carLength;
            }

            public void setCarLength(String carLength) {
                this.carLength = carLength;
            }

            public String getDriverPhone() {
                return driverPhone;
            }

            public void setDriverPhone(String driverPhone) {
                this.driverPhone = driverPhone;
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

            public String getCreationDate() {
                return creationDate;
            }

            public void setCreationDate(String creationDate) {
                this.creationDate = creationDate;
            }

            public String getPlanTime() {
                return planTime;
            }

            public void setPlanTime(String planTime) {
                this.planTime = planTime;
            }

            public String getGoodsDepositType() {
                return goodsDepositType;
            }

            public void setGoodsDepositType(String goodsDepositType) {
                this.goodsDepositType = goodsDepositType;
            }

            public String getPublishType() {
                return publishType;
            }

            public void setPublishType(String publishType) {
                this.publishType = publishType;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getDepositBtn() {
                return depositBtn;
            }

            public void setDepositBtn(String depositBtn) {
                this.depositBtn = depositBtn;
            }

            public String getSignDate() {
                return signDate;
            }

            public void setSignDate(String signDate) {
                this.signDate = signDate;
            }

            public String getDepositBtnTime() {
                return depositBtnTime;
            }

            public void setDepositBtnTime(String depositBtnTime) {
                this.depositBtnTime = depositBtnTime;
            }
        }
    }
}
