/*
 * Models a fee summary: the outer bean wraps a Response with two count-and-total pairs and two
 * lists of FreightCost rows, one for team amounts and one for waybill fees. The outer class adds
 * only the response field to whatever BaseBean provides. Values come back as they were set, except
 * that five FreightCost getters for dates and cities return an empty string instead of null. Only
 * setImgHead returns the row for chaining. Response and FreightCost implement Serializable, so a
 * Response can go through Java serialization as long as its list implementations are serializable
 * too.
 */
package com.jalvadex.shipper.http.bean;

import java.io.Serializable;
import java.util.List;

public class WaybillFeeInfoBean extends BaseBean {
    /**
     * Null until setResponse is called, so callers of getResponse must check it before reading
     * counts or lists.
     */
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Static nested, so a Response can be created and serialized without an enclosing
     * WaybillFeeInfoBean instance.
     */
    public static class Response implements Serializable{

        /**
         * The count and sum fields are boxed, so a value the data leaves out stays null, and
         * unboxing it into int or double throws NullPointerException.
         */
        private Integer teamCount;
        private Double teamSumFee;
        private Integer waybillCount;
        private Double waybillSumFee;
        /**
         * Lists are kept as given; nothing here derives teamCount, teamSumFee, waybillCount or
         * waybillSumFee from list contents, so each count or sum must be set separately and may
         * disagree with its list.
         */
        private List<FreightCost> teamAmountList;
        private List<FreightCost> waybillFeeList;
        public Integer getTeamCount() {
            return teamCount;
        }

        public void setTeamCount(Integer teamCount) {
            this.teamCount = teamCount;
        }

        public Double getTeamSumFee() {
            return teamSumFee;
        }

        public void setTeamSumFee(Double teamSumFee) {
            this.teamSumFee = teamSumFee;
        }

        /**
         * Returns the stored list itself, not a copy, so edits made through it change this
         * Response.
         */
        public List<FreightCost> getTeamAmountList() {
            return teamAmountList;
        }

        public void setTeamAmountList(List<FreightCost> teamAmountList) {
            this.teamAmountList = teamAmountList;
        }

        public Integer getWaybillCount() {
            return waybillCount;
        }

        public void setWaybillCount(Integer waybillCount) {
            this.waybillCount = waybillCount;
        }

        public Double getWaybillSumFee() {
            return waybillSumFee;
        }

        public void setWaybillSumFee(Double waybillSumFee) {
            this.waybillSumFee = waybillSumFee;
        }

        public List<FreightCost> getWaybillFeeList() {
            return waybillFeeList;
        }

        public void setWaybillFeeList(List<FreightCost> waybillFeeList) {
            this.waybillFeeList = waybillFeeList;
        }


        /**
         * A single type serves as the row of both teamAmountList and waybillFeeList, so fields
         * that one list's data does not fill stay null.
         */
        public static class FreightCost implements Serializable{

            private String imgHead;
            private String waybillNum;
            private String consignorNum;
            private String carrierNum;
            private String driverName;
            private String driverPayDate;
            private String driverPhone;
            /**
             * Boxed like the totals, so it is null when absent and unboxing it then throws
             * NullPointerException.
             */
            private Double sysWaybillFee;
            private String sysPayDate;
            private String channelStatus;
            private String payee;
            private String startCity;
            private String consignorName;
            private String endCity;
            private String carNum;
            /**
             * Integer, so it can be null; in WaybillListBean the field of the same name is a
             * primitive int that defaults to 0.
             */
            private Integer RN;
            private String teamName;
            private String goodsSourceNum;
            private String paymentDate;
            private String channelMsg;
            private String transNum;

            public String getImgHead() {
                return imgHead;
            }

            /**
             * The only setter in this class that returns this, allowing new
             * FreightCost().setImgHead(x) in one expression; the other setters return void and
             * cannot be chained.
             */
            public FreightCost setImgHead(String imgHead) {
                this.imgHead = imgHead;
                return this;
            }

            public String getGoodsSourceNum() {
                return goodsSourceNum;
            }

            public void setGoodsSourceNum(String goodsSourceNum) {
                this.goodsSourceNum = goodsSourceNum;
            }

            public String getPaymentDate() {
                // Null becomes an empty string, so a missing date and an empty one look the same
                // through this getter.
                return paymentDate == null ? "" : paymentDate;
            }

            public void setPaymentDate(String paymentDate) {
                this.paymentDate = paymentDate;
            }

            public Double getSysWaybillFee() {
                return sysWaybillFee;
            }

            public void setSysWaybillFee(Double sysWaybillFee) {
                this.sysWaybillFee = sysWaybillFee;
            }

            public String getChannelStatus() {
                return channelStatus;
            }

            public void setChannelStatus(String channelStatus) {
                this.channelStatus = channelStatus;
            }

            public String getCarNum() {
                return carNum;
            }

            public void setCarNum(String carNum) {
                this.carNum = carNum;
            }

            public String getSysPayDate() {
                // Same null-to-empty rule as getPaymentDate; payee, consignorName and the other
                // plain getters have no such default and can return null.
                return sysPayDate == null ? "" : sysPayDate;
            }

            public void setSysPayDate(String sysPayDate) {
                this.sysPayDate = sysPayDate;
            }

            public String getCarrierNum() {
                return carrierNum;
            }

            public void setCarrierNum(String carrierNum) {
                this.carrierNum = carrierNum;
            }

            public String getPayee() {
                return payee;
            }

            public void setPayee(String payee) {
                this.payee = payee;
            }

            public String getDriverPhone() {
                return driverPhone;
            }

            public void setDriverPhone(String driverPhone) {
                this.driverPhone = driverPhone;
            }

            public String getTransNum() {
                return transNum;
            }

            public void setTransNum(String transNum) {
                this.transNum = transNum;
            }

            public String getDriverName() {
                return driverName;
            }

            public void setDriverName(String driverName) {
                this.driverName = driverName;
            }

            public String getDriverPayDate() {
                return driverPayDate == null ? "" : driverPayDate;
            }

            public void setDriverPayDate(String driverPayDate) {
                this.driverPayDate = driverPayDate;
            }

            public String getWaybillNum() {
                return waybillNum;
            }

            public void setWaybillNum(String waybillNum) {
                this.waybillNum = waybillNum;
            }

            public String getConsignorName() {
                return consignorName;
            }

            public void setConsignorName(String consignorName) {
                this.consignorName = consignorName;
            }

            public String getEndCity() {
                // endCity and startCity both fall back to an empty string, so a route built as
                // start + " - " + end with a missing end gives "Xian - " rather than "Xian -
                // null".
                return endCity == null ? "" : endCity;
            }

            public void setEndCity(String endCity) {
                this.endCity = endCity;
            }

            public String getStartCity() {
                return startCity == null ? "" : startCity;
            }

            public void setStartCity(String startCity) {
                this.startCity = startCity;
            }

            public String getConsignorNum() {
                return consignorNum;
            }

            public void setConsignorNum(String consignorNum) {
                this.consignorNum = consignorNum;
            }

            public Integer getRN() {
                return RN;
            }

            public void setRN(Integer RN) {
                this.RN = RN;
            }

            public String getTeamName() {
                return teamName;
            }

            public void setTeamName(String teamName) {
                this.teamName = teamName;
            }

            public String getChannelMsg() {
                return channelMsg;
            }

            public void setChannelMsg(String channelMsg) {
                this.channelMsg = channelMsg;
            }
        }
    }
}
