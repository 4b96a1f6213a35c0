/*
 * Holds the many text fields of one goods source together with a list of GoodsLuInfo address
 * entries. State lives in private fields reached through getters and setters, with no validation
 * or cross-field logic. Many String getters turn a null field into an empty string, so callers can
 * display or compare the value without a null check. Others, such as getGoodsName, getCarLength
 * and getGoodsTypeCode, return the stored value, which can be null. The three int fields read 0
 * until set, and the list stays null until setGoodsLuInfos is called.
 */
package com.jalvadex.shipper.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable. The goodsLuInfos list and its GoodsLuInfo elements are serialized along with it
 * when the list implementation is itself serializable.
 */
public class GoodsSourceBean implements Serializable {

    /**
     * carLength and goodsType have plain getters, so they read back null when never set.
     */
    private String carLength;
    private String goodsType;

    private String goodsBusinessType;

    private String endProvinceCity;
    private String status;

    private String applyCarType;
    private String publishType;

    /**
     * timeLeft is a String, not a number. Nothing here counts it down, and getTimeLeft returns ""
     * rather than null.
     */
    private String timeLeft;
    /**
     * total and totalYes are ints that read 0 until set, and nothing in this class relates one to
     * the other.
     */
    private int total;

    private int totalYes;

    private String contractId;
    private String driverName;
    private String imageHead;
    private String isPay;
    private String wayBillFeeStatus;
    private String loadingUnloadingCountName;
    private String hopeWaybillFee;

    private String driverPhone;

    private String statusMsg;
    private String totalFee;
    private String teamName;
    private String releaseDate;
    private String waybillNum;

    private String remarks;

    private String goodsSourceCancelCause;

    private String goodsDepositType;

    private String carNum;

    /**
     * isImg accepts any int without checks and reads 0 until setIsImg is called.
     */
    private int isImg;

    /**
     * goodsTypeName and goodsTypeCode sit beside goodsType as separate fields. Setting one never
     * updates the others, and all three getters can return null.
     */
    private String goodsTypeName;

    private String goodsTypeCode;

    private String feeAmount;

    private String sysWaybillFee;
    private String teamNum;
    private String planEndDate;
    private String depositBtn;
    private String consignorFee;
    private String startProvinceCity;
    private String goodsNumber;

    private String driverNum;
    private String loadingUnloadingCount;
    private String carrierNum;
    private String teamAmount;
    private String carAppearance;
    private String planStartDate;
    private String consignorNum;
    private String goodsName;
    private String goodsCube;
    private String planTime;
    private String goodsWeight;
    private String goodsSourceNum;
    private String creationDate;

    /**
     * loadingUnloadingCount and its Name and Code variants are three independent fields, and all
     * three getters return "" for null.
     */
    private String loadingUnloadingCountCode;
    private String goodsPackingType;

    /**
     * The three applyCarType fields and the three goodsPackingType fields are each set separately.
     * All six getters return the stored value, null included.
     */
    private String applyCarTypeName;
    private String goodsPackingTypeName;

    private String applyCarTypeCode;
    private String goodsPackingTypeCode;

    private String goodsDeposit;

    /**
     * Address entries for this source, null until set. The setter keeps the caller's list object
     * rather than a copy, so later changes to that list show through getGoodsLuInfos.
     */
    private List<GoodsLuInfo> goodsLuInfos;


    /**
     * myLoadTime and myUnloadTime are free text with no link to planStartDate, planEndDate or
     * planTime, and each getter maps null to "".
     */
    private String myLoadTime;
    private String myUnloadTime;

    public String getGoodsPackingTypeName() {
        return goodsPackingTypeName;
    }

    /**
     * Returns this for chaining, as do setApplyCarTypeName and setRemarks; all other setters in
     * this class return void. Example:
     * bean.setGoodsPackingTypeName(n).setApplyCarTypeName(m).setRemarks(r).
     */
    public GoodsSourceBean setGoodsPackingTypeName(String goodsPackingTypeName) {
        this.goodsPackingTypeName = goodsPackingTypeName;
        return this;
    }

    public String getApplyCarTypeName() {
        return applyCarTypeName;
    }

    public GoodsSourceBean setApplyCarTypeName(String applyCarTypeName) {
        this.applyCarTypeName = applyCarTypeName;
        return this;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Maps null to "", so callers can call equals or isEmpty on the result directly; a freshly
     * created bean gives "".
     */
    public String getDepositBtn() {
        return depositBtn == null ? "" : depositBtn;
    }

    /**
     * Storing null is allowed, and getDepositBtn turns it back into "", so an empty result cannot
     * tell a null field from a stored empty string.
     */
    public void setDepositBtn(String depositBtn) {
        this.depositBtn = depositBtn;
    }

    public int getTotalYes() {
        return totalYes;
    }

    public void setTotalYes(int totalYes) {
        this.totalYes = totalYes;
    }

    public int getIsImg() {
        return isImg;
    }

    public void setIsImg(int isImg) {
        this.isImg = isImg;
    }

    /**
     * Returns the raw field, so it can be null, unlike null-safe getters such as getFeeAmount.
     */
    public String getGoodsTypeName() {
        return goodsTypeName;
    }

    public void setGoodsTypeName(String goodsTypeName) {
        this.goodsTypeName = goodsTypeName;
    }

    /**
     * Also returns the raw field, which stays null until setCarNum is called.
     */
    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    /**
     * feeAmount, like the other fee fields, is text that nothing here parses as a number, and null
     * comes back as "".
     */
    public String getFeeAmount() {
        return feeAmount == null ? "" : feeAmount;
    }

    public void setFeeAmount(String feeAmount) {
        this.feeAmount = feeAmount;
    }

    public String getTimeLeft() {
        return timeLeft == null ? "" : timeLeft;
    }

    public void setTimeLeft(String timeLeft) {
        this.timeLeft = timeLeft;
    }

    public String getContractId() {
        return contractId == null ? "" : contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getDriverName() {
        return driverName == null ? "" : driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getImageHead() {
        return imageHead == null ? "" : imageHead;
    }

    public void setImageHead(String imageHead) {
        this.imageHead = imageHead;
    }

    public String getIsPay() {
        return isPay == null ? "" : isPay;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    public String getWayBillFeeStatus() {
        return wayBillFeeStatus == null ? "" : wayBillFeeStatus;
    }

    public void setWayBillFeeStatus(String wayBillFeeStatus) {
        this.wayBillFeeStatus = wayBillFeeStatus;
    }

    public String getLoadingUnloadingCountName() {
        return loadingUnloadingCountName == null ? "" : loadingUnloadingCountName;
    }

    public void setLoadingUnloadingCountName(String loadingUnloadingCountName) {
        this.loadingUnloadingCountName = loadingUnloadingCountName;
    }

    public String getHopeWaybillFee() {
        return hopeWaybillFee == null ? "" : hopeWaybillFee;
    }

    public void setHopeWaybillFee(String hopeWaybillFee) {
        this.hopeWaybillFee = hopeWaybillFee;
    }

    public String getDriverPhone() {
        return driverPhone == null ? "" : driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getStatusMsg() {
        return statusMsg == null ? "" : statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    /**
     * totalFee is stored as given and is not computed from feeAmount, consignorFee or any other
     * amount in this class.
     */
    public String getTotalFee() {
        return totalFee == null ? "" : totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getTeamName() {
        return teamName == null ? "" : teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getGoodsSourceCancelCause() {
        return goodsSourceCancelCause == null ? "" : goodsSourceCancelCause;
    }

    public void setGoodsSourceCancelCause(String goodsSourceCancelCause) {
        this.goodsSourceCancelCause = goodsSourceCancelCause;
    }

    public String getReleaseDate() {
        return releaseDate == null ? "" : releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getWaybillNum() {
        return waybillNum == null ? "" : waybillNum;
    }

    public void setWaybillNum(String waybillNum) {
        this.waybillNum = waybillNum;
    }

    public String getRemarks() {
        return remarks == null ? "" : remarks;
    }

    /**
     * Returns this for chaining, and getRemarks still maps a null remark to "".
     */
    public GoodsSourceBean setRemarks(String remarks) {
        this.remarks = remarks;
        return this;
    }

    public String getMyLoadTime() {
        return myLoadTime == null ? "" : myLoadTime;
    }

    public void setMyLoadTime(String myLoadTime) {
        this.myLoadTime = myLoadTime;
    }

    public String getMyUnloadTime() {
        return myUnloadTime == null ? "" : myUnloadTime;
    }

    public void setMyUnloadTime(String myUnloadTime) {
        this.myUnloadTime = myUnloadTime;
    }

    public String getApplyCarType() {
        return applyCarType;
    }

    public void setApplyCarType(String applyCarType) {
        this.applyCarType = applyCarType;
    }

    /**
     * status and statusMsg are independent: setting one leaves the other as it was, and each
     * getter returns "" for null.
     */
    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * endProvinceCity and startProvinceCity are plain text, and their getters return "" for null.
     * Nothing here splits them the way GoodsLuInfo.getAddressBean splits provinceCityName.
     */
    public String getEndProvinceCity() {
        return endProvinceCity == null ? "" : endProvinceCity;
    }

    public void setEndProvinceCity(String endProvinceCity) {
        this.endProvinceCity = endProvinceCity;
    }

    public String getGoodsBusinessType() {
        return goodsBusinessType;
    }

    public void setGoodsBusinessType(String goodsBusinessType) {
        this.goodsBusinessType = goodsBusinessType;
    }

    public String getPublishType() {
        return publishType;
    }

    public void setPublishType(String publishType) {
        this.publishType = publishType;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getCarLength() {
        return carLength;
    }

    public void setCarLength(String carLength) {
        this.carLength = carLength;
    }

    /**
     * Returns the same list object that was set, or null, so callers that loop over it need a null
     * check.
     */
    public List<GoodsLuInfo> getGoodsLuInfos() {
        return goodsLuInfos;
    }

    /**
     * Keeps the reference passed in without copying it or checking its elements.
     */
    public void setGoodsLuInfos(List<GoodsLuInfo> goodsLuInfos) {
        this.goodsLuInfos = goodsLuInfos;
    }

    public String getCarAppearance() {
        return carAppearance;
    }

    public void setCarAppearance(String carAppearance) {
        this.carAppearance = carAppearance;
    }

    /**
     * goodsWeight, goodsCube and goodsNumber have raw getters that may return null. They are
     * separate from the same-named fields in each GoodsLuInfo entry, and nothing here sums the
     * entries into them.
     */
    public String getGoodsWeight() {
        return goodsWeight;
    }

    public void setGoodsWeight(String goodsWeight) {
        this.goodsWeight = goodsWeight;
    }

    public String getPlanStartDate() {
        return planStartDate == null ? "" : planStartDate;
    }

    public void setPlanStartDate(String planStartDate) {
        this.planStartDate = planStartDate;
    }

    public String getGoodsPackingType() {
        return goodsPackingType;
    }

    public void setGoodsPackingType(String goodsPackingType) {
        this.goodsPackingType = goodsPackingType;
    }

    public String getConsignorNum() {
        return consignorNum == null ? "" : consignorNum;
    }

    public void setConsignorNum(String consignorNum) {
        this.consignorNum = consignorNum;
    }

    /**
     * Raw getter, so it returns null when goodsName was never set.
     */
    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsCube() {
        return goodsCube;
    }

    public void setGoodsCube(String goodsCube) {
        this.goodsCube = goodsCube;
    }

    public String getPlanTime() {
        return planTime == null ? "" : planTime;
    }

    public void setPlanTime(String planTime) {
        this.planTime = planTime;
    }

    public String getGoodsDepositType() {
        return goodsDepositType == null ? "" : goodsDepositType;
    }

    public void setGoodsDepositType(String goodsDepositType) {
        this.goodsDepositType = goodsDepositType;
    }

    public String getSysWaybillFee() {
        return sysWaybillFee == null ? "" : sysWaybillFee;
    }

    public void setSysWaybillFee(String sysWaybillFee) {
        this.sysWaybillFee = sysWaybillFee;
    }

    public String getTeamNum() {
        return teamNum == null ? "" : teamNum;
    }

    public void setTeamNum(String teamNum) {
        this.teamNum = teamNum;
    }

    public String getPlanEndDate() {
        return planEndDate == null ? "" : planEndDate;
    }

    public void setPlanEndDate(String planEndDate) {
        this.planEndDate = planEndDate;
    }

    public String getConsignorFee() {
        return consignorFee == null ? "" : consignorFee;
    }

    public void setConsignorFee(String consignorFee) {
        this.consignorFee = consignorFee;
    }

    public String getStartProvinceCity() {
        return startProvinceCity == null ? "" : startProvinceCity;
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

    public String getGoodsDeposit() {
        return goodsDeposit == null ? "" : goodsDeposit;
    }

    public void setGoodsDeposit(String goodsDeposit) {
        this.goodsDeposit = goodsDeposit;
    }

    public String getDriverNum() {
        return driverNum == null ? "" : driverNum;
    }

    public void setDriverNum(String driverNum) {
        this.driverNum = driverNum;
    }

    public String getLoadingUnloadingCount() {
        return loadingUnloadingCount == null ? "" : loadingUnloadingCount;
    }

    public void setLoadingUnloadingCount(String loadingUnloadingCount) {
        this.loadingUnloadingCount = loadingUnloadingCount;
    }

    public String getCarrierNum() {
        return carrierNum == null ? "" : carrierNum;
    }

    public void setCarrierNum(String carrierNum) {
        this.carrierNum = carrierNum;
    }

    public String getTeamAmount() {
        return teamAmount == null ? "" : teamAmount;
    }

    public void setTeamAmount(String teamAmount) {
        this.teamAmount = teamAmount;
    }

    public String getGoodsTypeCode() {
        return goodsTypeCode;
    }

    public void setGoodsTypeCode(String goodsTypeCode) {
        this.goodsTypeCode = goodsTypeCode;
    }

    /**
     * Maps null to "", whereas GoodsLuInfo.getGoodsSourceNum returns its field as stored.
     */
    public String getGoodsSourceNum() {
        return goodsSourceNum == null ? "" : goodsSourceNum;
    }

    public void setGoodsSourceNum(String goodsSourceNum) {
        this.goodsSourceNum = goodsSourceNum;
    }

    public String getCreationDate() {
        return creationDate == null ? "" : creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getLoadingUnloadingCountCode() {
        return loadingUnloadingCountCode == null ? "" : loadingUnloadingCountCode;
    }

    public void setLoadingUnloadingCountCode(String loadingUnloadingCountCode) {
        this.loadingUnloadingCountCode = loadingUnloadingCountCode;
    }

    public String getGoodsPackingTypeCode() {
        return goodsPackingTypeCode;
    }

    public void setGoodsPackingTypeCode(String goodsPackingTypeCode) {
        this.goodsPackingTypeCode = goodsPackingTypeCode;
    }

    public String getApplyCarTypeCode() {
        return applyCarTypeCode;
    }

    public void setApplyCarTypeCode(String applyCarTypeCode) {
        this.applyCarTypeCode = applyCarTypeCode;
    }

}
