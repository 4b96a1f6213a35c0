/*
 * Models the body of a waybill detail reply as a tree of plain data holders. The outer bean holds
 * one Response, which holds one GoodsInfo, one Location and one Appraise, plus lists of image
 * strings, GoodsLuInfo entries and SnatchingCarrier entries. No method computes or validates
 * anything: each getter returns the stored field and each setter replaces it, so calls need no
 * order and an unset object or list reads back as null. Response and its four nested holder types
 * implement Serializable, so a filled Response can go through Java serialization provided each
 * GoodsLuInfo element is serializable too.
 */
package com.jalvadex.shipper.http.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Top-level holder whose only own state is the Response reference; whatever BaseBean adds is
 * inherited unchanged. getResponse returns null until setResponse has been called, so code reading
 * nested data through it must check that first.
 */
public class WaybillDetailBean extends BaseBean{

    /**
     * Single child node; setResponse replaces it outright, and nothing here copies, merges or
     * keeps the previous Response.
     */
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Container for one waybill's detail. Because it implements Serializable, every non-transient
     * field must hold serializable objects when written. The lists are declared as ArrayList and
     * each nested holder is Serializable, which meets that rule. Adding a field of a
     * non-serializable type would make writing a Response throw NotSerializableException.
     */
    public static class Response implements Serializable{

        private GoodsInfo goodsInfo;
        private Location location;
        /**
         * Image entries kept as raw strings; nothing here checks their format or drops duplicate
         * or empty entries.
         */
        private ArrayList<String> imgs;
        /**
         * The element type is defined outside this class, which only stores the list and hands it
         * back.
         */
        private ArrayList<GoodsLuInfo> goodsluInfoList;
        /**
         * Order is whatever the list was filled with; nothing here sorts, filters or removes
         * duplicate carriers.
         */
        private ArrayList<SnatchingCarrier> goodsSnatchingCarrier;
        /**
         * A single Appraise rather than a list; it stays null when no appraisal has been set.
         */
        private Appraise appraise;

        public Response.GoodsInfo getGoodsInfo() {
            return goodsInfo;
        }

        public void setGoodsInfo(Response.GoodsInfo goodsInfo) {
            this.goodsInfo = goodsInfo;
        }

        /**
         * Returns the stored ArrayList itself under the List type, not a copy, so adding to or
         * clearing the result changes this Response. It returns null when imgs was never set.
         */
        public List<String> getImgs() {
            return imgs;
        }

        /**
         * The setter takes ArrayList while the getter hands back List, so a List read from one
         * Response cannot be passed straight back without a cast or a new ArrayList. Taking
         * ArrayList keeps the field's declared type serializable.
         */
        public void setImgs(ArrayList<String> imgs) {
            this.imgs = imgs;
        }

        /**
         * Same sharing rule as getImgs: the live list is returned, and null means it was never
         * set.
         */
        public List<GoodsLuInfo> getGoodsluInfoList() {
            return goodsluInfoList;
        }

        public void setGoodsluInfoList(ArrayList<GoodsLuInfo> goodsluInfoList) {
            this.goodsluInfoList = goodsluInfoList;
        }

        public Response.Location getLocation() {
            return location;
        }

        public void setLocation(Response.Location location) {
            this.location = location;
        }

        /**
         * Unlike getImgs, this getter exposes the concrete ArrayList type. Its result can be
         * passed directly to setGoodsSnatchingCarrier on another Response, and both Responses then
         * share one list instance.
         */
        public ArrayList<SnatchingCarrier> getGoodsSnatchingCarrier() {
            return goodsSnatchingCarrier;
        }

        public void setGoodsSnatchingCarrier(ArrayList<SnatchingCarrier> goodsSnatchingCarrier) {
            this.goodsSnatchingCarrier = goodsSnatchingCarrier;
        }

        public Appraise getAppraise() {
            return appraise;
        }

        /**
         * Stores the reference as given; passing null clears any earlier appraisal.
         */
        public void setAppraise(Appraise appraise) {
            this.appraise = appraise;
        }

        /**
         * Flat record of goods and waybill fields. Almost every value is a String, including
         * amounts, weights and dates, so no parsing or range check happens here. Callers that need
         * numbers must parse them and handle null or non-numeric text. The int fields isImg, total
         * and totalYes default to 0, so an absent value cannot be told apart from an explicit 0.
         */
        public static class GoodsInfo implements Serializable{

            private String carAppearance;
            private String goodsSourceNum;
            private String consignorNum;
            private String carNum;
            /**
             * The amount is kept as text: a value of "120.50" comes back unchanged, with no
             * rounding, currency handling or check that it is numeric.
             */
            private String feeAmount;
            private String goodsCube;
            private String carrierNum;
            private String timeLeft;
            private String contractId;
            private String applyCarType;
            private String goodsWeight;
            private String driverName;
            private String loadingUnloadingCount;
            private String imageHead;
            private String goodsType;
            private String isPay;
            private String sysWaybillFee;
            private String loadingUnloadingCountName;
            /**
             * status and statusMsg are independent fields; nothing here keeps the message in step
             * with the status value.
             */
            private String status;
            private String hopeWaybillFee;
            private String goodsNumber;
            private String carLength;
            private String driverPhone;
            private String goodsPackingType;
            private String statusMsg;
            private String planEndDate;
            private String creationDate;
            private String totalFee;
            private String endProvinceCity;
            private String startProvinceCity;
            private String planTime;
            private String goodsPackingTypeName;
            private String driverNum;
            private String applyCarTypeName;
            private String publishType;
            private String goodsName;
            private String remarks;
            private String releaseDate;
            private String waybillNum;
            private String teamNum;
            private String depositBtn;//支付定金按钮是否显示
            private String goodsDeposit;//定金
            private String teamName;
            /**
             * Primitive int, so an unset value reads as 0, the same as an explicit 0.
             */
            private int isImg;
            /**
             * total and totalYes are stored separately; no check keeps totalYes at or below total,
             * and negative values are accepted as given.
             */
            private int total;
            private int totalYes;
            private String planStartDate;
            private String goodsTypeName;
            private String teamAmount;
            private String wayBillFeeStatus;
            private String goodsDepositType;
            private String isSignBtn;
            private String goodsSourceCancelCause;//货源取消原因
            private String depositBtnTime;//定金支付按钮显示时间
            private String depositFeeStatus;//定金支付状态

            public String getGoodsSourceCancelCause() {
                return goodsSourceCancelCause;
            }

            public void setGoodsSourceCancelCause(String goodsSourceCancelCause) {
                this.goodsSourceCancelCause = goodsSourceCancelCause;
            }

            public String getGoodsDepositType() {
                return goodsDepositType;
            }

            /**
             * One of three GoodsInfo setters that return this. setGoodsDepositType, setIsSignBtn
             * and setWayBillFeeStatus can therefore be chained, as in
             * info.setGoodsDepositType(a).setIsSignBtn(b). A chain cannot continue past any other
             * setter, because the rest return void.
             */
            public GoodsInfo setGoodsDepositType(String goodsDepositType) {
                this.goodsDepositType = goodsDepositType;
                return this;
            }

            public String getIsSignBtn() {
                return isSignBtn;
            }

            /**
             * Returns this, like setGoodsDepositType. The flag is kept as a String, not a boolean,
             * so whatever text was set is returned unchanged, and callers compare it themselves.
             */
            public GoodsInfo setIsSignBtn(String isSignBtn) {
                this.isSignBtn = isSignBtn;
                return this;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public String getGoodsDeposit() {
                return goodsDeposit;
            }

            public void setGoodsDeposit(String goodsDeposit) {
                this.goodsDeposit = goodsDeposit;
            }


            public String getDepositBtn() {
                return depositBtn;
            }

            /**
             * Visibility is stored as text, so no boolean conversion happens here; a null, empty
             * or unexpected value is passed through as it is.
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

            public String getPlanStartDate() {
                return planStartDate;
            }

            public void setPlanStartDate(String planStartDate) {
                this.planStartDate = planStartDate;
            }

            public String getGoodsTypeName() {
                return goodsTypeName;
            }

            public void setGoodsTypeName(String goodsTypeName) {
                this.goodsTypeName = goodsTypeName;
            }

            public String getCarAppearance() {
                return carAppearance;
            }

            public void setCarAppearance(String carAppearance) {
                this.carAppearance = carAppearance;
            }

            public String getGoodsSourceNum() {
                return goodsSourceNum;
            }

            public void setGoodsSourceNum(String goodsSourceNum) {
                this.goodsSourceNum = goodsSourceNum;
            }

            public String getTeamAmount() {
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

            /**
             * Null-safe getter: a null carNum is returned as "", so callers can append or compare
             * it without a null check, while the field itself stays null. For example, after
             * setCarNum(null), getCarNum() returns "" and getCarNum().length() is 0. In GoodsInfo,
             * only getCarNum, getContractId, getDriverName, getDriverPhone and getRemarks do this;
             * every other getter passes null through.
             */
            public String getCarNum() {
                return carNum==null?"":carNum;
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

            public String getTimeLeft() {
                return timeLeft;
            }

            public void setTimeLeft(String timeLeft) {
                this.timeLeft = timeLeft;
            }

            public String getContractId() {
                // Same null-to-empty rule as getCarNum, so an empty result cannot be told apart
                // from a contractId that was explicitly set to "".
                return contractId == null ? "" : contractId;
            }

            public void setContractId(String contractId) {
                this.contractId = contractId;
            }

            public String getApplyCarType() {
                return applyCarType;
            }

            public void setApplyCarType(String applyCarType) {
                this.applyCarType = applyCarType;
            }

            public String getGoodsWeight() {
                return goodsWeight;
            }

            public void setGoodsWeight(String goodsWeight) {
                this.goodsWeight = goodsWeight;
            }

            public String getDriverName() {
                // Returns "" for null, whereas SnatchingCarrier.getDriverName has no such fallback
                // and can return null for the same kind of data.
                return driverName == null ? "" : driverName;
            }

            public void setDriverName(String driverName) {
                this.driverName = driverName;
            }

            public String getLoadingUnloadingCount() {
                return loadingUnloadingCount;
            }

            public void setLoadingUnloadingCount(String loadingUnloadingCount) {
                this.loadingUnloadingCount = loadingUnloadingCount;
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

            public String getIsPay() {
                return isPay;
            }

            public void setIsPay(String isPay) {
                this.isPay = isPay;
            }

            public String getWayBillFeeStatus() {
                return wayBillFeeStatus;
            }

            /**
             * Chainable like setGoodsDepositType; it returns the same GoodsInfo instance, not a
             * copy.
             */
            public GoodsInfo setWayBillFeeStatus(String wayBillFeeStatus) {
                this.wayBillFeeStatus = wayBillFeeStatus;
                return this;
            }

            public String getSysWaybillFee() {
                return sysWaybillFee;
            }

            public void setSysWaybillFee(String sysWaybillFee) {
                this.sysWaybillFee = sysWaybillFee;
            }

            public String getLoadingUnloadingCountName() {
                return loadingUnloadingCountName;
            }

            public void setLoadingUnloadingCountName(String loadingUnloadingCountName) {
                this.loadingUnloadingCountName = loadingUnloadingCountName;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getHopeWaybillFee() {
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
                // Null becomes ""; any set value is returned unchanged, with no formatting or
                // validation of the phone text.
                return driverPhone == null ? "" : driverPhone;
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

            public String getStatusMsg() {
                return statusMsg;
            }

            public void setStatusMsg(String statusMsg) {
                this.statusMsg = statusMsg;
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

            public String getTotalFee() {
                return totalFee;
            }

            public void setTotalFee(String totalFee) {
                this.totalFee = totalFee;
            }

            /**
             * Start and end places are independent strings; nothing checks that both are present
             * or that they differ.
             */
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

            public String getPlanTime() {
                return planTime;
            }

            public void setPlanTime(String planTime) {
                this.planTime = planTime;
            }

            public String getGoodsPackingTypeName() {
                return goodsPackingTypeName;
            }

            public void setGoodsPackingTypeName(String goodsPackingTypeName) {
                this.goodsPackingTypeName = goodsPackingTypeName;
            }

            public String getDriverNum() {
                return driverNum;
            }

            public void setDriverNum(String driverNum) {
                this.driverNum = driverNum;
            }

            public String getApplyCarTypeName() {
                return applyCarTypeName;
            }

            public void setApplyCarTypeName(String applyCarTypeName) {
                this.applyCarTypeName = applyCarTypeName;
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

            public String getTeamName() {
                return teamName;
            }

            public void setTeamName(String teamName) {
                this.teamName = teamName;
            }

            public String getTeamNum() {
                return teamNum;
            }

            public void setTeamNum(String teamNum) {
                this.teamNum = teamNum;
            }

            public String getRemarks() {
                // Null-safe like getCarNum, so "Note: " + getRemarks() gives "Note: " rather than
                // "Note: null" when remarks is unset.
                return remarks == null ? "" : remarks;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }

            public String getReleaseDate() {
                return releaseDate;
            }

            public void setReleaseDate(String releaseDate) {
                this.releaseDate = releaseDate;
            }

            /**
             * Appraise also has a waybillNum. The two copies are not linked, so setting one leaves
             * the other unchanged.
             */
            public String getWaybillNum() {
                return waybillNum;
            }

            public void setWaybillNum(String waybillNum) {
                this.waybillNum = waybillNum;
            }

            /**
             * The display time is kept as text beside depositBtn; no parsing or comparison with
             * the current time happens here.
             */
            public String getDepositBtnTime() {
                return depositBtnTime;
            }

            public void setDepositBtnTime(String depositBtnTime) {
                this.depositBtnTime = depositBtnTime;
            }

            public String getDepositFeeStatus() {
                return depositFeeStatus;
            }

            public void setDepositFeeStatus(String depositFeeStatus) {
                this.depositFeeStatus = depositFeeStatus;
            }
        }

        /**
         * Last reported position, held only as strings. lon and lat are not parsed, so a value
         * such as "116.4" stays text, and an empty or out-of-range coordinate passes through
         * unchanged. Every getter returns null for a field that was never set.
         */
        public static class Location implements Serializable{

            /**
             * Longitude and latitude are separate fields, and setting one does not touch the
             * other, so a half-updated position is possible if only one setter is called.
             */
            private String lon;
            private String address;
            /**
             * Timestamp kept as text with no format enforced here.
             */
            private String locationDate;
            private String province;
            private String lat;
            private String country;
            private String city;

            public String getLon() {
                return lon;
            }

            public void setLon(String lon) {
                this.lon = lon;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getLocationDate() {
                return locationDate;
            }

            public void setLocationDate(String locationDate) {
                this.locationDate = locationDate;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getCountry() {
                return country;
            }

            public void setCountry(String country) {
                this.country = country;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }
        }

        /**
         * One entry of the goodsSnatchingCarrier list. It repeats ten GoodsInfo field names:
         * carNum, driverName, driverPhone, carLength, carAppearance, carrierNum, driverNum,
         * goodsSourceNum, status and creationDate. Its getters return each field as stored, so
         * null comes back as null, without the empty-string fallback that some GoodsInfo getters
         * apply.
         */
        public static class SnatchingCarrier implements Serializable{

            private String carrierNum;
            /**
             * Primitive count, so it reads 0 when unset, and negative values are accepted as
             * given.
             */
            private int apprSum;
            private String status;
            private String carLength;
            private String driverPhone;
            private String carAppearance;
            private String goodsSourceNum;
            private String creationDate;
            private String carNum;
            private String imgPath;
            private String driverNum;
            private String driverName;
            private String workStatus;
            /**
             * Held as an int, so the ratio cannot carry a fractional part; a set value of 95 is
             * returned as 95 with no scaling or bounds check.
             */
            private int goodRatio;//好评率

            public String getCarrierNum() {
                return carrierNum;
            }

            public void setCarrierNum(String carrierNum) {
                this.carrierNum = carrierNum;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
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

            public String getCarAppearance() {
                return carAppearance;
            }

            public void setCarAppearance(String carAppearance) {
                this.carAppearance = carAppearance;
            }

            public int getApprSum() {
                return apprSum;
            }

            public void setApprSum(int apprSum) {
                this.apprSum = apprSum;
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
             * Returns the raw field, so null is possible here, unlike GoodsInfo.getCarNum.
             */
            public String getCarNum() {
                return carNum;
            }

            public void setCarNum(String carNum) {
                this.carNum = carNum;
            }

            public String getImgPath() {
                return imgPath;
            }

            public void setImgPath(String imgPath) {
                this.imgPath = imgPath;
            }

            public String getDriverNum() {
                return driverNum;
            }

            public void setDriverNum(String driverNum) {
                this.driverNum = driverNum;
            }

            public String getWorkStatus() {
                return workStatus;
            }

            public void setWorkStatus(String workStatus) {
                this.workStatus = workStatus;
            }

            public int getGoodRatio() {
                return goodRatio;
            }

            public void setGoodRatio(int goodRatio) {
                this.goodRatio = goodRatio;
            }

            public String getDriverName() {
                return driverName;
            }

            public void setDriverName(String driverName) {
                this.driverName = driverName;
            }
        }

        /**
         * Appraisal record tied to the waybill. id and starLevel are ints that default to 0, so an
         * unset star level reads as 0. imgList and paths are two separate string lists, each
         * stored and returned as given, with no check that they match in size or content.
         */
        public static class Appraise implements Serializable{

            private String acceptAppraisePersonNum;
            private String acceptAppraisePersonType;
            private String appraiseBathNum;
            private String appraisePersonNum;
            private String appraisePersonType;
            private String creationDate;
            private String describe;
            private String endProvinceCity;
            private int id;
            private String name;
            /**
             * Any int is accepted; for example, setStarLevel(7) is stored and returned as 7, with
             * no clamping to a range.
             */
            private int starLevel;
            private String startProvinceCity;
            private String sysLevel;
            private String sysLevelDwescribe;
            private String sysLeveltype;
            private String type;
            private String waybillNum;
            /**
             * Both lists are shared rather than copied: each getter returns the same ArrayList its
             * setter received, so changes made through either reference show up in the other.
             */
            private ArrayList<String> imgList;
            private ArrayList<String> paths;

            public String getAcceptAppraisePersonNum() {
                return acceptAppraisePersonNum;
            }

            public void setAcceptAppraisePersonNum(String acceptAppraisePersonNum) {
                this.acceptAppraisePersonNum = acceptAppraisePersonNum;
            }

            public String getAcceptAppraisePersonType() {
                return acceptAppraisePersonType;
            }

            public void setAcceptAppraisePersonType(String acceptAppraisePersonType) {
                this.acceptAppraisePersonType = acceptAppraisePersonType;
            }

            public String getAppraiseBathNum() {
                return appraiseBathNum;
            }

            public void setAppraiseBathNum(String appraiseBathNum) {
                this.appraiseBathNum = appraiseBathNum;
            }

            public String getAppraisePersonNum() {
                return appraisePersonNum;
            }

            public void setAppraisePersonNum(String appraisePersonNum) {
                this.appraisePersonNum = appraisePersonNum;
            }

            public String getAppraisePersonType() {
                return appraisePersonType;
            }

            public void setAppraisePersonType(String appraisePersonType) {
                this.appraisePersonType = appraisePersonType;
            }

            public String getCreationDate() {
                return creationDate;
            }

            public void setCreationDate(String creationDate) {
                this.creationDate = creationDate;
            }

            public String getDescribe() {
                return describe;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }

            public String getEndProvinceCity() {
                return endProvinceCity;
            }

            public void setEndProvinceCity(String endProvinceCity) {
                this.endProvinceCity = endProvinceCity;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getStarLevel() {
                return starLevel;
            }

            public void setStarLevel(int starLevel) {
                this.starLevel = starLevel;
            }

            public String getStartProvinceCity() {
                return startProvinceCity;
            }

            public void setStartProvinceCity(String startProvinceCity) {
                this.startProvinceCity = startProvinceCity;
            }

            public String getSysLevel() {
                return sysLevel;
            }

            public void setSysLevel(String sysLevel) {
                this.sysLevel = sysLevel;
            }

            public String getSysLevelDwescribe() {
                return sysLevelDwescribe;
            }

            public void setSysLevelDwescribe(String sysLevelDwescribe) {
                this.sysLevelDwescribe = sysLevelDwescribe;
            }

            public String getSysLeveltype() {
                return sysLeveltype;
            }

            public void setSysLeveltype(String sysLeveltype) {
                this.sysLeveltype = sysLeveltype;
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

            /**
             * Returns null until setImgList has been called; an empty list and a missing one are
             * therefore different states.
             */
            public ArrayList<String> getImgList() {
                return imgList;
            }

            public void setImgList(ArrayList<String> imgList) {
                this.imgList = imgList;
            }

            public ArrayList<String> getPaths() {
                return paths;
            }

            /**
             * Stores the caller's list itself; a later call replaces the reference rather than
             * merging the entries.
             */
            public void setPaths(ArrayList<String> paths) {
                this.paths = paths;
            }
        }
    }
}
