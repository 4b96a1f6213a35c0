/*
 * Models a driver-detail reply: the outer bean, extending BaseBean, wraps a Response that groups
 * the driver profile (DriverInfo), cooperation and review totals, review entries (ApprList),
 * review counts by grade (TypeList), past bills (BillList) and tag data. Consumers read
 * getResponse() and then each part on its own; nothing links the lists to the totals. Almost every
 * accessor returns the stored value unchanged, so absent Integer counts and lists come back as
 * null. getTrueDate is the exception and returns 0 instead. The nested Taglist class holds named
 * Integer counters, while Response stores its tags as a list of string maps.
 */
package com.jalvadex.shipper.http.bean;

import java.util.HashMap;
import java.util.List;

public class DriverDetailBean extends BaseBean {

    /**
     * Null until set, so getResponse() may return null.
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
         * Boxed Integer, like the other counts in this class: unset means null, and unboxing it to
         * int throws NullPointerException.
         */
        private Integer billTotal;//合作次数

        /**
         * Null when no profile was set, so calls on the result of getDriverInfo() must be guarded.
         */
        private DriverInfo driverInfo;//基础资料

        private List<ApprList> apprList;//评价集合

        /**
         * A single TypeList object, not a list despite its name; null when unset.
         */
        private TypeList typeList;//评价类型列表

        /**
         * Stored separately from apprList; nothing here compares it with that list's size.
         */
        private Integer appraiseTotal;//评价总数

        /**
         * Past bills, one BillList per entry; nothing here ties its size to billTotal.
         */
        private List<BillList> list;

        public List<BillList> getList() {
            return list;
        }

        public void setList(List<BillList> list) {
            this.list = list;
        }

        /**
         * Each element is a HashMap from String to String holding whatever keys and values were
         * set; the getter returns the stored list itself, not a copy.
         */
        public List<HashMap<String, String>> getTaglist() {
            return taglist;
        }

        public void setTaglist(List<HashMap<String, String>> taglist) {
            this.taglist = taglist;
        }

        /**
         * Tag data as a list of String-to-String maps rather than Taglist objects.
         */
        private List<HashMap<String, String>> taglist;

        public Integer getBillTotal() {
            return billTotal;
        }

        public void setBillTotal(Integer billTotal) {
            this.billTotal = billTotal;
        }

        public DriverInfo getDriverInfo() {
            return driverInfo;
        }

        public void setDriverInfo(DriverInfo driverInfo) {
            this.driverInfo = driverInfo;
        }

        public List<ApprList> getApprList() {
            return apprList;
        }

        public void setApprList(List<ApprList> apprList) {
            this.apprList = apprList;
        }

        public TypeList getTypeList() {
            return typeList;
        }

        public void setTypeList(TypeList typeList) {
            this.typeList = typeList;
        }

        public Integer getAppraiseTotal() {
            return appraiseTotal;
        }

        public void setAppraiseTotal(Integer appraiseTotal) {
            this.appraiseTotal = appraiseTotal;
        }

        /**
         * One review entry: image links and type parts are lists and everything else is a string,
         * and no getter fills in defaults.
         */
        public static class ApprList {

            private String creationDate;//创建日期

            private String waybillNum;

            /**
             * Accessors here are interleaved with field declarations; Java resolves fields
             * regardless of declaration order, so the layout has no effect on behaviour.
             */
            public String getCreationDate() {
                return creationDate;
            }

            public void setCreationDate(String creationDate) {
                this.creationDate = creationDate;
            }

            /**
             * May be null when no images were set, so callers iterating it should check first.
             */
            private List<String> aprrImgList;//图片集合

            private String headImege;//头像

            private String endProvinceCity;//到货地点

            /**
             * Grade kept as text; no code here maps it onto the good, min and low counts of
             * TypeList.
             */
            private String sysLevel;//评价等级

            private String startProvinceCity;//出发地点

            private String name;//评价姓名

            private String describe;//评价描述

            /**
             * Held separately from type; nothing here splits type to build this list or keeps the
             * two in step.
             */
            private List<String> typeSplit;//评价类型分割字符

            private String type;

            public List<String> getAprrImgList() {
                return aprrImgList;
            }

            public void setAprrImgList(List<String> aprrImgList) {
                this.aprrImgList = aprrImgList;
            }

            public String getHeadImege() {
                return headImege;
            }

            public void setHeadImege(String headImege) {
                this.headImege = headImege;
            }

            public String getEndProvinceCity() {
                return endProvinceCity;
            }

            public void setEndProvinceCity(String endProvinceCity) {
                this.endProvinceCity = endProvinceCity;
            }

            public String getSysLevel() {
                return sysLevel;
            }

            public void setSysLevel(String sysLevel) {
                this.sysLevel = sysLevel;
            }

            public String getStartProvinceCity() {
                return startProvinceCity;
            }

            public void setStartProvinceCity(String startProvinceCity) {
                this.startProvinceCity = startProvinceCity;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDescribe() {
                return describe;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }

            public List<String> getTypeSplit() {
                return typeSplit;
            }

            public void setTypeSplit(List<String> typeSplit) {
                this.typeSplit = typeSplit;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getWaybillNum() {
                return waybillNum;
            }

            public void setWaybillNum(String waybillNum) {
                this.waybillNum = waybillNum;
            }
        }


        /**
         * Driver profile: identity, contact and vehicle fields as strings, with the ages and
         * trueDate as nullable Integers.
         */
        public static class DriverInfo {

            private String phone;//手机

            private String carrierNum;

            private String driverNum;//司机编码

            private String driverImg;

            /**
             * Integer, so an unset car age is null; getAgecar does not substitute 0 the way
             * getTrueDate does.
             */
            private Integer agecar;//车龄

            private String carAppearance;//车辆外观

            private String carNum;//车牌号

            private Integer agedriver;//驾龄

            /**
             * Kept as a string, so any unit or formatting in the value passes through untouched.
             */
            private String carLength;//车长

            private String driverName;

            /**
             * Unlike the other Integer fields, read through a getter that maps null to 0.
             */
            private Integer trueDate;

            /**
             * Getters in DriverInfo return the stored value directly, so a phone or car number
             * that was never set is null.
             */
            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getDriverImg() {
                return driverImg;
            }

            public void setDriverImg(String driverImg) {
                this.driverImg = driverImg;
            }

            public String getCarNum() {
                return carNum;
            }

            public void setCarNum(String carNum) {
                this.carNum = carNum;
            }

            public String getCarLength() {
                return carLength;
            }

            public void setCarLength(String carLength) {
                this.carLength = carLength;
            }

            public String getCarrierNum() {
                return carrierNum;
            }

            public void setCarrierNum(String carrierNum) {
                this.carrierNum = carrierNum;
            }

            public String getDriverNum() {
                return driverNum;
            }

            public void setDriverNum(String driverNum) {
                this.driverNum = driverNum;
            }

            public Integer getAgedriver() {
                return agedriver;
            }

            public void setAgedriver(Integer agedriver) {
                this.agedriver = agedriver;
            }

            public String getCarAppearance() {
                return carAppearance;
            }

            public void setCarAppearance(String carAppearance) {
                this.carAppearance = carAppearance;
            }


            /**
             * The only getter in this class that replaces null: an unset trueDate yields 0 and a
             * stored 5 yields 5, so callers can unbox the result without a null check.
             */
            public Integer getTrueDate() {
                return trueDate == null ? 0 : trueDate;
            }

            public void setTrueDate(Integer trueDate) {
                this.trueDate = trueDate;
            }

            public Integer getAgecar() {
                return agecar;
            }

            public void setAgecar(Integer agecar) {
                this.agecar = agecar;
            }

            public String getDriverName() {
                return driverName;
            }

            public void setDriverName(String driverName) {
                this.driverName = driverName;
            }
        }

        /**
         * One past bill; the goods quantities are strings, so any arithmetic on them must parse
         * first and handle blank or non-numeric text.
         */
        public static class BillList {
            private String endProvinceCity;
            private String goodsCube;
            private String goodsName;
            private String goodsNumber;
            private String goodsWeight;
            private String startProvinceCity;
            /**
             * Date kept as raw text; this class does not parse or order it.
             */
            private String creationDate;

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

            public String getGoodsNumber() {
                return goodsNumber;
            }

            public void setGoodsNumber(String goodsNumber) {
                this.goodsNumber = goodsNumber;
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
        }

        /**
         * Review counts per grade as nullable Integers; nothing here computes all from good, min
         * and low or checks that they add up.
         */
        public static class TypeList {

            private Integer all;//全部评论

            private Integer good;//好评数量

            private Integer low;//差评数量

            private Integer min;//中等评论

            public Integer getMin() {
                return min;
            }

            public void setMin(Integer min) {
                this.min = min;
            }

            public Integer getGood() {
                return good;
            }

            public void setGood(Integer good) {
                this.good = good;
            }

            public Integer getLow() {
                return low;
            }

            public void setLow(Integer low) {
                this.low = low;
            }

            public Integer getAll() {
                return all;
            }

            public void setAll(Integer all) {
                this.all = all;
            }
        }

        /**
         * Eight Integer tag counters whose fields and accessors use Chinese identifiers, which
         * Java allows; each getter returns the stored Integer, so an unset counter is null.
         */
        public static class Taglist {
            private Integer 车厢整洁;
            private Integer 车牌相符;
            private Integer 车况好;
            private Integer 安全送达;
            private Integer 车辆信息不符;
            private Integer 车牌不符;
            private Integer 订好不装;
            private Integer 不给钱不卸货;

            /**
             * Each one-line pair reads or replaces a single counter with no validation, so
             * negative or null values are stored as given.
             */
            public Integer get车厢整洁 ()      { return 车厢整洁; }
            public void set车厢整洁 (Integer value) { this.车厢整洁 = value; }

            public Integer get车牌相符 ()      { return 车牌相符; }
            public void set车牌相符 (Integer value) { this.车牌相符 = value; }

            public Integer get车况好 ()      { return 车况好; }
            public void set车况好 (Integer value) { this.车况好 = value; }

            public Integer get安全送达 ()      { return 安全送达; }
            public void set安全送达 (Integer value) { this.安全送达 = value; }

            public Integer get车辆信息不符 ()      { return 车辆信息不符; }
            public void set车辆信息不符 (Integer value) { this.车辆信息不符 = value; }

            public Integer get车牌不符 ()      { return 车牌不符; }
            public void set车牌不符 (Integer value) { this.车牌不符 = value; }

            public Integer get订好不装 ()      { return 订好不装; }
            public void set订好不装 (Integer value) { this.订好不装 = value; }

            public Integer get不给钱不卸货 ()      { return 不给钱不卸货; }
            public void set不给钱不卸货 (Integer value) { this.不给钱不卸货 = value; }
        }
    }
}
