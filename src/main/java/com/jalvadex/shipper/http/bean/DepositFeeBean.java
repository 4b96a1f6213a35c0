/*
 * Models a deposit-fee query result: an outer bean extending BaseBean carries a Response, which
 * holds a record count, a nullable total and a list of DepositFee rows. Callers read
 * getResponse(), then walk getDepositFee() for per-row details. Rows are mostly raw strings. The
 * fee amount is stored as a float and handed out as text, and the waybill getter substitutes an
 * empty string for null.
 */
package com.jalvadex.shipper.http.bean;

import java.util.List;

public class DepositFeeBean extends BaseBean {

    /**
     * Null until setResponse is called, so getResponse() can return null and callers must check
     * before reading counts or rows.
     */
    private Response response;


    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Payload of the reply; its three fields are set independently, and nothing here recomputes
     * the count or the sum from the list.
     */
    public static class Response {

        /**
         * A primitive int, so when never set it reads as 0 rather than null, unlike sumDepositFee.
         */
        private int countDepositFee;
        /**
         * Boxed Double: it stays null when never set, and unboxing that null into a double throws
         * NullPointerException.
         */
        private Double sumDepositFee;
        /**
         * The setter stores the caller's list reference without copying it; the list may be null
         * or empty, and nothing here ties its size to countDepositFee.
         */
        private List<DepositFee> depositFee;

        public int getCountDepositFee() {
            return countDepositFee;
        }

        public void setCountDepositFee(int countDepositFee) {
            this.countDepositFee = countDepositFee;
        }

        public Double getSumDepositFee() {
            return sumDepositFee;
        }

        public void setSumDepositFee(Double sumDepositFee) {
            this.sumDepositFee = sumDepositFee;
        }

        public List<DepositFee> getDepositFee() {
            return depositFee;
        }

        public void setDepositFee(List<DepositFee> depositFee) {
            this.depositFee = depositFee;
        }

        /**
         * One deposit record; all fields except depositFee and RN are strings, and only
         * getWaybillNum and getDepositFee reshape what they return.
         */
        public static class DepositFee {

            private String carrierFeeType;
            private String carrierNum;
            private String channelMsg;
            private String channelRespDate;
            private String channelStatus;
            private String channelTransNum;
            private String companyName;
            private String consignorNum;
            private String creationDate;
            /**
             * Kept as a float, so the amount carries about seven significant decimal digits;
             * getDepositFee exposes it only as text.
             */
            private float depositFee;
            private String depositNum;
            private String driverName;
            private String endProvinceCity;
            private String goodsDepositType;
            private String goodsSourceNum;
            private String id;
            private String imageHead;
            private String imagePath;
            private String payDate;
            private String startProvinceCity;
            private String statusMsg;
            private String sysStatus;
            private String waybillNum;
            /**
             * Primitive int, read as 0 when never set.
             */
            private int RN;

            public String getImageHead() {
                return imageHead;
            }

            /**
             * Unlike the other setters, returns this so it can be chained with further calls on
             * the same row.
             */
            public DepositFee setImageHead(String imageHead) {
                this.imageHead = imageHead;
                return this;
            }

            public String getCarrierFeeType() {
                return carrierFeeType;
            }

            public void setCarrierFeeType(String carrierFeeType) {
                this.carrierFeeType = carrierFeeType;
            }

            public String getCarrierNum() {
                return carrierNum;
            }

            public void setCarrierNum(String carrierNum) {
                this.carrierNum = carrierNum;
            }

            public String getChannelMsg() {
                return channelMsg;
            }

            public void setChannelMsg(String channelMsg) {
                this.channelMsg = channelMsg;
            }

            public String getChannelRespDate() {
                return channelRespDate;
            }

            public void setChannelRespDate(String channelRespDate) {
                this.channelRespDate = channelRespDate;
            }

            public String getChannelStatus() {
                return channelStatus;
            }

            public void setChannelStatus(String channelStatus) {
                this.channelStatus = channelStatus;
            }

            public String getChannelTransNum() {
                return channelTransNum;
            }

            public void setChannelTransNum(String channelTransNum) {
                this.channelTransNum = channelTransNum;
            }

            public String getCompanyName() {
                return companyName;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public String getConsignorNum() {
                return consignorNum;
            }

            public void setConsignorNum(String consignorNum) {
                this.consignorNum = consignorNum;
            }

            public String getCreationDate() {
                return creationDate;
            }

            public void setCreationDate(String creationDate) {
                this.creationDate = creationDate;
            }

            /**
             * Converts the float with String.valueOf, so the result follows Float.toString: 50f
             * gives "50.0", an unset fee gives "0.0", and values of 10^7 or more switch to
             * exponent form, e.g. 25000000f gives "2.5E7". The getter returns String while the
             * setter takes float, so passing one to the other needs parsing.
             */
            public String getDepositFee() {
                return String.valueOf(depositFee);
            }

            /**
             * Takes a float, so a double amount needs an explicit cast and loses digits beyond
             * float precision.
             */
            public void setDepositFee(float depositFee) {
                this.depositFee = depositFee;
            }

            public String getDepositNum() {
                return depositNum;
            }

            public void setDepositNum(String depositNum) {
                this.depositNum = depositNum;
            }

            public String getEndProvinceCity() {
                return endProvinceCity;
            }

            public void setEndProvinceCity(String endProvinceCity) {
                this.endProvinceCity = endProvinceCity;
            }

            public String getGoodsSourceNum() {
                return goodsSourceNum;
            }

            public void setGoodsSourceNum(String goodsSourceNum) {
                this.goodsSourceNum = goodsSourceNum;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getImagePath() {
                return imagePath;
            }

            public void setImagePath(String imagePath) {
                this.imagePath = imagePath;
            }

            public String getPayDate() {
                return payDate;
            }

            public void setPayDate(String payDate) {
                this.payDate = payDate;
            }

            public String getStartProvinceCity() {
                return startProvinceCity;
            }

            public void setStartProvinceCity(String startProvinceCity) {
                this.startProvinceCity = startProvinceCity;
            }

            public String getStatusMsg() {
                return statusMsg;
            }

            public void setStatusMsg(String statusMsg) {
                this.statusMsg = statusMsg;
            }

            public String getSysStatus() {
                return sysStatus;
            }

            public void setSysStatus(String sysStatus) {
                this.sysStatus = sysStatus;
            }

            public int getRN() {
                return RN;
            }

            public void setRN(int RN) {
                this.RN = RN;
            }

            /**
             * Returns "" when no waybill number was set, so callers can concatenate or compare
             * without a null check; a stored "" and an unset value look the same here.
             */
            public String getWaybillNum() {
                return waybillNum == null ? "" : waybillNum;
            }

            public void setWaybillNum(String waybillNum) {
                this.waybillNum = waybillNum;
            }

            public String getGoodsDepositType() {
                return goodsDepositType;
            }

            public void setGoodsDepositType(String goodsDepositType) {
                this.goodsDepositType = goodsDepositType;
            }

            public String getDriverName() {
                return driverName;
            }

            public void setDriverName(String driverName) {
                this.driverName = driverName;
            }


        }
    }
}
