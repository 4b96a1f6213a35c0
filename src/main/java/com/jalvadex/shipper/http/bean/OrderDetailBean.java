/*
 * Holds an order detail reply. The outer bean wraps one flat Response with 68 fields covering
 * goods, route, dates, fees, people, phones, vehicle, signing and bank card values, including a
 * list of GoodsLuInfo entries. Nearly all values are Strings as received. distance and
 * wayBillCount are boxed Integers and id is a boxed Long, so each may be null. Three setters
 * return the Response for chaining while the rest return void, so a chain must end before any void
 * setter. Getters return stored objects directly, and every field is null until set.
 */
package com.jalvadex.shipper.http.bean;

import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailBean extends BaseBean {

    /**
     * Null until setResponse is called. Every read of an order field goes through it, so check it
     * first.
     */
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * All order fields sit on this one class, with no nesting besides goodsLuInfos. Nothing here
     * ties related fields together; for example, setting planStartDate does not check it against
     * planEndDate.
     */
    public static class Response {
        private String agreementFile;
        private String applyCarType;
        private String applyDate;
        private String carAppearance;
        private String carLength;
        private String carNum;
        private String companyName;
        private String consignorName;
        private String consignorNum;
        private String consignorPhone;
        private String creationDate;
        private String csPhone;
        private String customerName;
        private String customerNum;
        private String customerPhone;
        /**
         * Boxed Integer, so it can be null, and unboxing a null, as in int d = getDistance(),
         * throws NullPointerException.
         */
        private Integer distance;
        private String driverLicenceType;
        private String driverName;
        private String driverNum;
        private String driverPhone;
        private String endProvinceCity;
        private String goodsCube;
        private String goodsDeposit;
        private String goodsName;
        private String goodsNumber;
        private String goodsNumberUnit;
        private String goodsPackingType;
        private String goodsSourceNum;
        private String goodsType;
        /**
         * The field and its accessors are spelled goosWeight, so code reading this weight must
         * call getGoosWeight and setGoosWeight.
         */
        private String goosWeight;
        private String hopeWaybillFee;
        /**
         * Boxed Long, so compare two ids with equals, not ==. For example, two separately boxed
         * Long values of 1000 are distinct objects: == gives false while equals gives true.
         */
        private Long id;
        private String insuranceFee;
        private String loadWeight;
        private String loadingUnloadingCount;
        /**
         * The ori province city and code pairs are stored apart from startProvinceCity and
         * endProvinceCity. Nothing here keeps a city and its code in step.
         */
        private String oriEndProvinceCity;
        private String oriEndProvinceCode;
        private String oriStartProvinceCity;
        private String oriStartProvinceCode;
        private String pgsStatus;
        /**
         * planStartDate and planEndDate are plain Strings with no parsing or ordering check. Any
         * comparison between them is left to the caller and depends on the text format.
         */
        private String planEndDate;
        private String planStartDate;
        private String planTime;
        private String publishType;
        private String quxiaoshijian;
        private String remarks;
        private String shipperName;
        private String shipperPhone;
        private String signImage;
        /**
         * signinDate and signingDate are two separate fields with their own accessors, so setting
         * one leaves the other as it was.
         */
        private String signinDate;
        private String signingDate;
        private String specialAsk;
        private String startProvinceCity;
        /**
         * status, pgsStatus and quxiaostatus are three separate String fields, and this class
         * never derives one from another.
         */
        private String status;
        /**
         * sysWaybillFee and sysWaybillFee2 are independent Strings, and nothing here keeps them in
         * step.
         */
        private String sysWaybillFee;
        private String sysWaybillFee2;
        private String takePerson;
        private String takePersonPhone;
        private String teamAmount;
        /**
         * Boxed Integer that is null when absent, so check it before comparing it with a number.
         */
        private Integer wayBillCount;
        private String waybillNum;
        /**
         * xjBankCard, xjBankName and xjCreationDate share a prefix but are set one by one, and
         * nothing groups or validates them together.
         */
        private String xjBankCard;
        private String xjBankName;
        private String xjCreationDate;
        /**
         * Fee values such as hopeWaybillFee, insuranceFee, teamAmount and feeAmount are Strings.
         * Adding "100" and "20" directly concatenates to "10020" unless both are parsed first.
         */
        private String feeAmount;
        private String goodsSourceCancelCause;
        private String quxiaostatus;
        /**
         * Null rather than empty when never set, so loops over getGoodsLuInfos need a null guard.
         */
        private List<GoodsLuInfo> goodsLuInfos;

        public String getFeeAmount() {
            return feeAmount;
        }

        /**
         * Returns this so calls can chain: response.setFeeAmount(a).setQuxiaostatus(b) sets both
         * and yields the same Response. Only this setter and the two that follow do this.
         */
        public Response setFeeAmount(String feeAmount) {
            this.feeAmount = feeAmount;
            return this;
        }

        public String getGoodsSourceCancelCause() {
            return goodsSourceCancelCause;
        }

        /**
         * Also returns this, so it can sit anywhere in a chain of the three fluent setters.
         */
        public Response setGoodsSourceCancelCause(String goodsSourceCancelCause) {
            this.goodsSourceCancelCause = goodsSourceCancelCause;
            return this;
        }

        public String getQuxiaostatus() {
            return quxiaostatus;
        }

        /**
         * Last of the three chaining setters. A chain cannot continue into setAgreementFile or any
         * setter below, since those return void.
         */
        public Response setQuxiaostatus(String quxiaostatus) {
            this.quxiaostatus = quxiaostatus;
            return this;
        }

        public String getAgreementFile() {
            return agreementFile;
        }

        /**
         * From here on every setter returns void, the usual bean form, and stores its argument
         * without checks.
         */
        public void setAgreementFile(String agreementFile) {
            this.agreementFile = agreementFile;
        }

        public String getApplyCarType() {
            return applyCarType;
        }

        public void setApplyCarType(String applyCarType) {
            this.applyCarType = applyCarType;
        }

        public String getApplyDate() {
            return applyDate;
        }

        public void setApplyDate(String applyDate) {
            this.applyDate = applyDate;
        }

        public String getCarAppearance() {
            return carAppearance;
        }

        public void setCarAppearance(String carAppearance) {
            this.carAppearance = carAppearance;
        }

        public String getCarLength() {
            return carLength;
        }

        public void setCarLength(String carLength) {
            this.carLength = carLength;
        }

        public String getCarNum() {
            return carNum;
        }

        public void setCarNum(String carNum) {
            this.carNum = carNum;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getConsignorName() {
            return consignorName;
        }

        public void setConsignorName(String consignorName) {
            this.consignorName = consignorName;
        }

        public String getConsignorNum() {
            return consignorNum;
        }

        public void setConsignorNum(String consignorNum) {
            this.consignorNum = consignorNum;
        }

        public String getConsignorPhone() {
            return consignorPhone;
        }

        public void setConsignorPhone(String consignorPhone) {
            this.consignorPhone = consignorPhone;
        }

        public String getCreationDate() {
            return creationDate;
        }

        public void setCreationDate(String creationDate) {
            this.creationDate = creationDate;
        }

        public String getCsPhone() {
            return csPhone;
        }

        public void setCsPhone(String csPhone) {
            this.csPhone = csPhone;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getCustomerNum() {
            return customerNum;
        }

        public void setCustomerNum(String customerNum) {
            this.customerNum = customerNum;
        }

        public String getCustomerPhone() {
            return customerPhone;
        }

        public void setCustomerPhone(String customerPhone) {
            this.customerPhone = customerPhone;
        }

        /**
         * Returns the boxed value as stored, so a missing distance comes back as null, not zero.
         */
        public Integer getDistance() {
            return distance;
        }

        public void setDistance(Integer distance) {
            this.distance = distance;
        }

        public String getDriverLicenceType() {
            return driverLicenceType;
        }

        public void setDriverLicenceType(String driverLicenceType) {
            this.driverLicenceType = driverLicenceType;
        }

        public String getDriverName() {
            return driverName;
        }

        public void setDriverName(String driverName) {
            this.driverName = driverName;
        }

        public String getDriverNum() {
            return driverNum;
        }

        public void setDriverNum(String driverNum) {
            this.driverNum = driverNum;
        }

        public String getDriverPhone() {
            return driverPhone;
        }

        public void setDriverPhone(String driverPhone) {
            this.driverPhone = driverPhone;
        }

        public String getEndProvinceCity() {
            return endProvinceCity;
        }

        public void setEndProvinceCity(String endProvinceCity) {
            this.endProvinceCity = endProvinceCity;
        }

        public String getGoodsCube() {
            return goodsCube;
        }

        public void setGoodsCube(String goodsCube) {
            this.goodsCube = goodsCube;
        }

        public String getGoodsDeposit() {
            return goodsDeposit;
        }

        public void setGoodsDeposit(String goodsDeposit) {
            this.goodsDeposit = goodsDeposit;
        }

        /**
         * Returns the stored list itself, so changes made through it show in this Response.
         * Returns null if setGoodsLuInfos was never called.
         */
        public List<GoodsLuInfo> getGoodsLuInfos() {
            return goodsLuInfos;
        }

        /**
         * Keeps the caller's list reference as is, so later changes the caller makes to that list
         * also appear here.
         */
        public void setGoodsLuInfos(List<GoodsLuInfo> goodsLuInfos) {
            this.goodsLuInfos = goodsLuInfos;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsNumber() {
            return goodsNumber;
        }

        public void setGoodsNumber(String goodsNumber) {
            this.goodsNumber = goodsNumber;
        }

        public String getGoodsNumberUnit() {
            return goodsNumberUnit;
        }

        public void setGoodsNumberUnit(String goodsNumberUnit) {
            this.goodsNumberUnit = goodsNumberUnit;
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

        public String getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(String goodsType) {
            this.goodsType = goodsType;
        }

        public String getGoosWeight() {
            return goosWeight;
        }

        public void setGoosWeight(String goosWeight) {
            this.goosWeight = goosWeight;
        }

        public String getHopeWaybillFee() {
            return hopeWaybillFee;
        }

        public void setHopeWaybillFee(String hopeWaybillFee) {
            this.hopeWaybillFee = hopeWaybillFee;
        }

        /**
         * Returns null when no id was set, so unboxing it into a long needs a prior null check.
         */
        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getInsuranceFee() {
            return insuranceFee;
        }

        public void setInsuranceFee(String insuranceFee) {
            this.insuranceFee = insuranceFee;
        }

        public String getLoadWeight() {
            return loadWeight;
        }

        public void setLoadWeight(String loadWeight) {
            this.loadWeight = loadWeight;
        }

        public String getLoadingUnloadingCount() {
            return loadingUnloadingCount;
        }

        public void setLoadingUnloadingCount(String loadingUnloadingCount) {
            this.loadingUnloadingCount = loadingUnloadingCount;
        }

        public String getOriEndProvinceCity() {
            return oriEndProvinceCity;
        }

        public void setOriEndProvinceCity(String oriEndProvinceCity) {
            this.oriEndProvinceCity = oriEndProvinceCity;
        }

        public String getOriEndProvinceCode() {
            return oriEndProvinceCode;
        }

        public void setOriEndProvinceCode(String oriEndProvinceCode) {
            this.oriEndProvinceCode = oriEndProvinceCode;
        }

        public String getOriStartProvinceCity() {
            return oriStartProvinceCity;
        }

        public void setOriStartProvinceCity(String oriStartProvinceCity) {
            this.oriStartProvinceCity = oriStartProvinceCity;
        }

        public String getOriStartProvinceCode() {
            return oriStartProvinceCode;
        }

        public void setOriStartProvinceCode(String oriStartProvinceCode) {
            this.oriStartProvinceCode = oriStartProvinceCode;
        }

        public String getPgsStatus() {
            return pgsStatus;
        }

        public void setPgsStatus(String pgsStatus) {
            this.pgsStatus = pgsStatus;
        }

        public String getPlanEndDate() {
            return planEndDate;
        }

        public void setPlanEndDate(String planEndDate) {
            this.planEndDate = planEndDate;
        }

        public String getPlanStartDate() {
            return planStartDate;
        }

        public void setPlanStartDate(String planStartDate) {
            this.planStartDate = planStartDate;
        }

        public String getPlanTime() {
            return planTime;
        }

        public void setPlanTime(String planTime) {
            this.planTime = planTime;
        }

        public String getPublishType() {
            return publishType;
        }

        public void setPublishType(String publishType) {
            this.publishType = publishType;
        }

        /**
         * Hands back the raw String as stored, with no conversion or trimming.
         */
        public String getQuxiaoshijian() {
            return quxiaoshijian;
        }

        public void setQuxiaoshijian(String quxiaoshijian) {
            this.quxiaoshijian = quxiaoshijian;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getShipperName() {
            return shipperName;
        }

        public void setShipperName(String shipperName) {
            this.shipperName = shipperName;
        }

        public String getShipperPhone() {
            return shipperPhone;
        }

        public void setShipperPhone(String shipperPhone) {
            this.shipperPhone = shipperPhone;
        }

        public String getSignImage() {
            return signImage;
        }

        public void setSignImage(String signImage) {
            this.signImage = signImage;
        }

        public String getSigninDate() {
            return signinDate;
        }

        public void setSigninDate(String signinDate) {
            this.signinDate = signinDate;
        }

        public String getSigningDate() {
            return signingDate;
        }

        public void setSigningDate(String signingDate) {
            this.signingDate = signingDate;
        }

        public String getSpecialAsk() {
            return specialAsk;
        }

        public void setSpecialAsk(String specialAsk) {
            this.specialAsk = specialAsk;
        }

        public String getStartProvinceCity() {
            return startProvinceCity;
        }

        public void setStartProvinceCity(String startProvinceCity) {
            this.startProvinceCity = startProvinceCity;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSysWaybillFee() {
            return sysWaybillFee;
        }

        /**
         * Writes only sysWaybillFee; sysWaybillFee2 keeps its own value until setSysWaybillFee2
         * runs.
         */
        public void setSysWaybillFee(String sysWaybillFee) {
            this.sysWaybillFee = sysWaybillFee;
        }

        public String getSysWaybillFee2() {
            return sysWaybillFee2;
        }

        public void setSysWaybillFee2(String sysWaybillFee2) {
            this.sysWaybillFee2 = sysWaybillFee2;
        }

        public String getTakePerson() {
            return takePerson;
        }

        public void setTakePerson(String takePerson) {
            this.takePerson = takePerson;
        }

        public String getTakePersonPhone() {
            return takePersonPhone;
        }

        public void setTakePersonPhone(String takePersonPhone) {
            this.takePersonPhone = takePersonPhone;
        }

        public String getTeamAmount() {
            return teamAmount;
        }

        public void setTeamAmount(String teamAmount) {
            this.teamAmount = teamAmount;
        }

        /**
         * Null when absent, so a loop bound such as i < getWayBillCount() throws when unboxing a
         * null.
         */
        public Integer getWayBillCount() {
            return wayBillCount;
        }

        public void setWayBillCount(Integer wayBillCount) {
            this.wayBillCount = wayBillCount;
        }

        public String getWaybillNum() {
            return waybillNum;
        }

        public void setWaybillNum(String waybillNum) {
            this.waybillNum = waybillNum;
        }

        public String getXjBankCard() {
            return xjBankCard;
        }

        /**
         * Stores the card text as given; null or empty text is accepted like any other value.
         */
        public void setXjBankCard(String xjBankCard) {
            this.xjBankCard = xjBankCard;
        }

        public String getXjBankName() {
            return xjBankName;
        }

        public void setXjBankName(String xjBankName) {
            this.xjBankName = xjBankName;
        }

        public String getXjCreationDate() {
            return xjCreationDate;
        }

        /**
         * Like every void setter here, it simply overwrites the previous value, so calling it
         * twice keeps only the second value.
         */
        public void setXjCreationDate(String xjCreationDate) {
            this.xjCreationDate = xjCreationDate;
        }
    }
}
