/*
 * Holds a list reply. Its Response wraps one list of goods source entries, and each entry has its
 * own nested list of GoodsLuinfoList items, each with an address, a type, a province-city name and
 * a position type of any kind. Data runs from the outer bean to Response, then to each entry, then
 * to its nested items. Every link in that chain may be null until its setter runs. Most values are
 * Strings as received, and only RN and total are numbers, both boxed Integers. Getters return the
 * stored objects themselves, so callers share them with this bean.
 */
package com.jalvadex.shipper.http.bean;

import java.util.List;

public class NotSignListBean extends BaseBean {

    /**
     * Null until setResponse is called, so check it before reading goodsSourceInfoList.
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
         * Null rather than empty when never set, so a loop over it needs a null guard first.
         */
        private List<GoodsSourceInfoList> goodsSourceInfoList;

        public List<GoodsSourceInfoList> getGoodsSourceInfoList() {
            return goodsSourceInfoList;
        }

        public void setGoodsSourceInfoList(List<GoodsSourceInfoList> goodsSourceInfoList) {
            this.goodsSourceInfoList = goodsSourceInfoList;
        }

        /**
         * One entry of the list. Despite the List suffix, each instance is a single item, and its
         * only collection is goodsLuinfoList.
         */
        public static class GoodsSourceInfoList {

            /**
             * Because the name starts with capitals, its accessors are getRN and setRN. As a boxed
             * Integer it may be null, and unboxing a null throws NullPointerException.
             */
            private Integer RN;

            /**
             * goodsCube, goodsWeight and goodsNumber are Strings, so any sum or comparison needs
             * parsing first, and parsing throws on null or non-numeric text. For example, "2" plus
             * "3" concatenates to "23".
             */
            private String goodsCube;
            private String goodsWeight;
            private String status;
            private String goodsSourceNum;
            private String publishType;
            private String consignorNum;
            private String planTime;
            private String creationDate;
            private String goodsPackingType;
            private String goodsDepositType;
            private String goodsNumber;
            /**
             * goodsDeposit and goodsDepositType are separate Strings with no link enforced here,
             * so setting one leaves the other untouched.
             */
            private String goodsDeposit;
            private String hopeWaybillFee;
            private String planStartDate;
            private String goodsName;
            private List<GoodsLuinfoList> goodsLuinfoList;
            /**
             * Kept on every entry rather than on Response, so each item carries its own copy of
             * this number. Nothing here checks that the copies agree or that the number matches
             * the list size.
             */
            private Integer total;

            public Integer getTotal() {
                return total;
            }

            public void setTotal(Integer total) {
                this.total = total;
            }

            public String getGoodsDeposit() {
                return goodsDeposit;
            }

            public void setGoodsDeposit(String goodsDeposit) {
                this.goodsDeposit = goodsDeposit;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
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

            public String getPlanStartDate() {
                return planStartDate;
            }

            public void setPlanStartDate(String planStartDate) {
                this.planStartDate = planStartDate;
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

            /**
             * Returns the stored list itself, not a copy, or null if setGoodsLuinfoList was never
             * called.
             */
            public List<GoodsLuinfoList> getGoodsLuinfoList() {
                return goodsLuinfoList;
            }

            public void setGoodsLuinfoList(List<GoodsLuinfoList> goodsLuinfoList) {
                this.goodsLuinfoList = goodsLuinfoList;
            }

            public String getConsignorNum() {
                return consignorNum;
            }

            public void setConsignorNum(String consignorNum) {
                this.consignorNum = consignorNum;
            }

            public String getPlanTime() {
                return planTime;
            }

            public void setPlanTime(String planTime) {
                this.planTime = planTime;
            }

            public String getGoodsCube() {
                return goodsCube;
            }

            public void setGoodsCube(String goodsCube) {
                this.goodsCube = goodsCube;
            }

            public String getGoodsDepositType() {
                return goodsDepositType;
            }

            public void setGoodsDepositType(String goodsDepositType) {
                this.goodsDepositType = goodsDepositType;
            }

            public String getGoodsWeight() {
                return goodsWeight;
            }

            public void setGoodsWeight(String goodsWeight) {
                this.goodsWeight = goodsWeight;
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

            /**
             * A single nested item, like its parent, despite the List suffix.
             */
            public static class GoodsLuinfoList {
                private String address;
                /**
                 * Declared as Object, so it can hold any value type. The caller must test its
                 * runtime type before casting, because a wrong cast throws ClassCastException.
                 */
                private Object positionType;
                private String type;
                private String provinceCityName;

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public Object getPositionType() {
                    return positionType;
                }

                public void setPositionType(Object positionType) {
                    this.positionType = positionType;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getProvinceCityName() {
                    return provinceCityName;
                }

                public void setProvinceCityName(String provinceCityName) {
                    this.provinceCityName = provinceCityName;
                }
            }
        }
    }
}
