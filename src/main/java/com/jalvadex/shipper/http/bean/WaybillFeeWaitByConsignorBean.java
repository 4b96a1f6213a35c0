/*
 * Carries a list of goods-source entries, each with its own nested list of GoodsLuList entries,
 * inside a Response that the outer bean wraps. Every accessor is a plain get or set with no
 * defaults, no formatting and no chaining. A field absent from the data therefore reads back as
 * null, and callers must check it before unboxing the Integer fields or iterating goodsLu_list.
 * None of the classes declared here implements Serializable.
 */
package com.jalvadex.shipper.http.bean;

import java.util.List;

public class WaybillFeeWaitByConsignorBean extends BaseBean {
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
     * Unlike the Response classes in the fee-info and waybill-list beans, this class and its
     * nested classes do not implement Serializable, so writing one with ObjectOutputStream throws
     * NotSerializableException.
     */
    public static class Response {

        /**
         * Stored and returned as the same list reference, and null when no list was set, so check
         * it before iterating.
         */
        private List<GoodsSourceInfoList> goodsSourceInfoList;

        public List<GoodsSourceInfoList> getGoodsSourceInfoList() {
            return goodsSourceInfoList;
        }

        public void setGoodsSourceInfoList(List<GoodsSourceInfoList> goodsSourceInfoList) {
            this.goodsSourceInfoList = goodsSourceInfoList;
        }

        /**
         * Despite the plural name, each instance is one entry of goodsSourceInfoList.
         */
        public static class GoodsSourceInfoList {

            private String appraiseStatus;
            private String consignorNum;
            /**
             * Boxed Integer: null when absent, and unboxing it to int then throws
             * NullPointerException.
             */
            private Integer RN;
            /**
             * Kept as text and returned exactly as set; parse it before doing arithmetic.
             */
            private String goodsWeight;
            private String waybillNum;
            /**
             * goodsDeposit and hopeWaybillFee are Integer here, so they hold whole numbers only;
             * WaybillListBean keeps fields of the same names as strings and formats them to two
             * decimals on read, which this class does not do.
             */
            private Integer goodsDeposit;
            private String phone;
            private String depositFeeStatus;
            private String planStartDate;
            private Integer hopeWaybillFee;
            private String carLength;
            private String carAppearance;
            private String goodsPackingType;
            /**
             * goodsSourceNum appears here and again in each GoodsLuList entry; nothing in this
             * class keeps the two in step.
             */
            private String goodsSourceNum;
            private String planTime;
            private String carNum;
            private String carrierName;
            private String goodsDepositType;
            private String carrierImage;
            private String goodsName;
            /**
             * Nested entries for this goods source; null when absent, and returned as the stored
             * list itself, so changes made through the getter change this entry.
             */
            private List<GoodsLuList> goodsLu_list;

            public String getAppraiseStatus() {
                return appraiseStatus;
            }

            public void setAppraiseStatus(String appraiseStatus) {
                this.appraiseStatus = appraiseStatus;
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

            public String getGoodsWeight() {
                return goodsWeight;
            }

            public void setGoodsWeight(String goodsWeight) {
                this.goodsWeight = goodsWeight;
            }

            public String getWaybillNum() {
                return waybillNum;
            }

            public void setWaybillNum(String waybillNum) {
                this.waybillNum = waybillNum;
            }

            public Integer getGoodsDeposit() {
                return goodsDeposit;
            }

            public void setGoodsDeposit(Integer goodsDeposit) {
                this.goodsDeposit = goodsDeposit;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getDepositFeeStatus() {
                return depositFeeStatus;
            }

            public void setDepositFeeStatus(String depositFeeStatus) {
                this.depositFeeStatus = depositFeeStatus;
            }

            public String getPlanStartDate() {
                return planStartDate;
            }

            public void setPlanStartDate(String planStartDate) {
                this.planStartDate = planStartDate;
            }

            public Integer getHopeWaybillFee() {
                return hopeWaybillFee;
            }

            public void setHopeWaybillFee(Integer hopeWaybillFee) {
                this.hopeWaybillFee = hopeWaybillFee;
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

            public String getPlanTime() {
                return planTime;
            }

            public void setPlanTime(String planTime) {
                this.planTime = planTime;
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


            /**
             * The accessor names keep the underscore of the field, getGoodsLu_list and
             * setGoodsLu_list, rather than following the camel case used elsewhere.
             */
            public List<GoodsLuList> getGoodsLu_list() {
                return goodsLu_list;
            }

            public void setGoodsLu_list(List<GoodsLuList> goodsLu_list) {
                this.goodsLu_list = goodsLu_list;
            }


            public String getGoodsDepositType() {
                return goodsDepositType;
            }

            public void setGoodsDepositType(String goodsDepositType) {
                this.goodsDepositType = goodsDepositType;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getCarrierImage() {
                return carrierImage;
            }

            public void setCarrierImage(String carrierImage) {
                this.carrierImage = carrierImage;
            }

            /**
             * One entry of goodsLu_list; every field except waybillLuAffirm is a String that is
             * returned exactly as set, with no null default.
             */
            public static class GoodsLuList {

                private String address;
                private String addressNum;
                private String affirmMode;
                /**
                 * type, positionType, affirmType and affirmMode are free text; nothing here checks
                 * them against a fixed set of values.
                 */
                private String type;
                private String positionType;
                private String affirmType;
                private String goodsSourceNum;
                /**
                 * Typed as Object, so whatever was assigned comes back unchanged; callers must
                 * test its runtime type with instanceof before casting, or the cast throws
                 * ClassCastException.
                 */
                private Object waybillLuAffirm;
                private String image;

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

                public String getGoodsSourceNum() {
                    return goodsSourceNum;
                }

                public void setGoodsSourceNum(String goodsSourceNum) {
                    this.goodsSourceNum = goodsSourceNum;
                }

                public String getImage() {
                    return image;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public String getPositionType() {
                    return positionType;
                }

                public void setPositionType(String positionType) {
                    this.positionType = positionType;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public Object getWaybillLuAffirm() {
                    return waybillLuAffirm;
                }

                /**
                 * Accepts any object, including null, without checking it.
                 */
                public void setWaybillLuAffirm(Object waybillLuAffirm) {
                    this.waybillLuAffirm = waybillLuAffirm;
                }
            }
        }
    }
}
