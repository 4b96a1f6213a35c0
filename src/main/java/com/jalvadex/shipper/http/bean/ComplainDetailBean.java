/*
 * Holds a complaint-detail reply as plain mutable data. The outer bean carries one Response, which
 * groups four parts: the complaint record, a list of schemes, the related waybill and a list of
 * image records. Values go in through the setters and come back out through the getters. Nothing
 * is checked or copied on the way in or out. Any part that is never set stays null, and the
 * primitive ids stay 0. Only two methods do more than move a field: WaybillInfo's getStatusMsg
 * turns null into an empty string, and WaybillInfo's setGoodsNumber returns the object so calls
 * can chain.
 */
package com.jalvadex.shipper.http.bean;

import java.util.List;

public class ComplainDetailBean extends BaseBean {

    /**
     * Null until setResponse is called. Every nested read starts here, so callers must null-check
     * each link. For example, bean.getResponse().getWaybillInfo().getStatusMsg() throws
     * NullPointerException at the first part that was never set, even though getStatusMsg itself
     * never returns null.
     */
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Groups the four parts of one complaint detail. Unlike ComplainListBean.Response, neither
     * this class nor its nested classes implement Serializable. Writing one through
     * ObjectOutputStream therefore fails with NotSerializableException.
     */
    public static class Response {

        private AssistComplainInfo assistComplainInfo;
        /**
         * The list is stored and returned as the same reference, not a copy. Changes made to the
         * list returned by getAssistComplainSchemes show up in this Response. The field stays
         * null, not empty, when no list was set.
         */
        private List<AssistComplainSchemes> assistComplainSchemes;
        private WaybillInfo waybillInfo;
        /**
         * Same rules as the schemes list: the reference is shared with the caller, and the field
         * is null when never set. Callers that loop over it must handle null themselves.
         */
        private List<ImgList> imgList;

        public AssistComplainInfo getAssistComplainInfo() {
            return assistComplainInfo;
        }

        public void setAssistComplainInfo(AssistComplainInfo assistComplainInfo) {
            this.assistComplainInfo = assistComplainInfo;
        }

        public List<AssistComplainSchemes> getAssistComplainSchemes() {
            return assistComplainSchemes;
        }

        public void setAssistComplainSchemes(List<AssistComplainSchemes> assistComplainSchemes) {
            this.assistComplainSchemes = assistComplainSchemes;
        }

        public WaybillInfo getWaybillInfo() {
            return waybillInfo;
        }

        public void setWaybillInfo(WaybillInfo waybillInfo) {
            this.waybillInfo = waybillInfo;
        }

        public List<ImgList> getImgList() {
            return imgList;
        }

        public void setImgList(List<ImgList> imgList) {
            this.imgList = imgList;
        }

        /**
         * One image record attached to the complaint. Its date property is creationdate with a
         * lowercase d. Under the getX/setX naming convention its property name therefore differs
         * from creationDate in AssistComplainInfo.
         */
        public static class ImgList {
            private String creationName;
            private String creationdate;
            /**
             * A long here, while the ids in AssistComplainInfo and AssistComplainSchemes are int.
             * An unset id reads as 0, so 0 cannot be told apart from a missing value.
             */
            private long id;
            private String imgType;
            private String mercImgType;
            private String mercSysNo;
            private String note;
            private String ownerNum;
            /**
             * Kept as an unchecked string. Nothing in this class verifies that it is non-empty or
             * points anywhere.
             */
            private String path;
            private String status;

            public String getCreationName() {
                return creationName;
            }

            public void setCreationName(String creationName) {
                this.creationName = creationName;
            }

            public String getCreationdate() {
                return creationdate;
            }

            public void setCreationdate(String creationdate) {
                this.creationdate = creationdate;
            }

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getImgType() {
                return imgType;
            }

            public void setImgType(String imgType) {
                this.imgType = imgType;
            }

            public String getMercImgType() {
                return mercImgType;
            }

            public void setMercImgType(String mercImgType) {
                this.mercImgType = mercImgType;
            }

            public String getMercSysNo() {
                return mercSysNo;
            }

            public void setMercSysNo(String mercSysNo) {
                this.mercSysNo = mercSysNo;
            }

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public String getOwnerNum() {
                return ownerNum;
            }

            public void setOwnerNum(String ownerNum) {
                this.ownerNum = ownerNum;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }

        /**
         * The complaint record itself. Its field names match
         * ComplainListBean.Response.ComplainList one for one, but id is an int here and a String
         * there. Copying a list row into this class needs a conversion such as
         * Integer.parseInt(row.getId()): "42" becomes 42, while null or "abc" throws
         * NumberFormatException.
         */
        public static class AssistComplainInfo {

            private String acceptComplainPersonNum;
            private String acceptComplainPersonType;
            private String complainDescribe;
            private String complainNum;
            private String complainPersonName;
            private String complainPersonNum;
            private String complainPersonPhone;
            private String complainPersonType;
            private String complainType;
            private String creationDate;
            private String customServicDescribe;
            private String endCity;
            private String endProvince;
            private String endProvinceCity;
            private String finishDate;
            /**
             * Cube, number, value and weight are all strings, so arithmetic needs explicit
             * parsing. For example, Double.parseDouble("12.5") gives 12.5, while a null field
             * throws NullPointerException and an empty one throws NumberFormatException.
             */
            private String goodsCube;
            private String goodsName;
            private String goodsNumber;
            private String goodsSourceDate;
            private String goodsSourceNum;
            private String goodsValue;
            /**
             * The property is goosWeight, read through getGoosWeight. WaybillInfo names its weight
             * goodsWeight, so code that copies between the two classes must map these names by
             * hand.
             */
            private String goosWeight;
            /**
             * A primitive int, so a record whose id was never set reads as 0 rather than null.
             */
            private int id;
            private String imagePath;
            private String packingValue;
            private String processingTime;
            private String solveDate;
            private String startCity;
            private String startProvince;
            private String startProvinceCity;
            /**
             * The getter for statusMsg in this class returns null as is. This differs from
             * WaybillInfo, whose getter substitutes an empty string. Display code shared between
             * the two must handle both cases.
             */
            private String status;
            private String statusMsg;
            private String typeValue;
            private String unitValue;
            private String waybillNum;

            public String getAcceptComplainPersonNum() {
                return acceptComplainPersonNum;
            }

            public void setAcceptComplainPersonNum(String acceptComplainPersonNum) {
                this.acceptComplainPersonNum = acceptComplainPersonNum;
            }

            public String getAcceptComplainPersonType() {
                return acceptComplainPersonType;
            }

            public void setAcceptComplainPersonType(String acceptComplainPersonType) {
                this.acceptComplainPersonType = acceptComplainPersonType;
            }

            public String getComplainDescribe() {
                return complainDescribe;
            }

            public void setComplainDescribe(String complainDescribe) {
                this.complainDescribe = complainDescribe;
            }

            public String getComplainNum() {
                return complainNum;
            }

            public void setComplainNum(String complainNum) {
                this.complainNum = complainNum;
            }

            public String getComplainPersonName() {
                return complainPersonName;
            }

            public void setComplainPersonName(String complainPersonName) {
                this.complainPersonName = complainPersonName;
            }

            public String getComplainPersonNum() {
                return complainPersonNum;
            }

            public void setComplainPersonNum(String complainPersonNum) {
                this.complainPersonNum = complainPersonNum;
            }

            public String getComplainPersonPhone() {
                return complainPersonPhone;
            }

            public void setComplainPersonPhone(String complainPersonPhone) {
                this.complainPersonPhone = complainPersonPhone;
            }

            public String getComplainPersonType() {
                return complainPersonType;
            }

            public void setComplainPersonType(String complainPersonType) {
                this.complainPersonType = complainPersonType;
            }

            public String getComplainType() {
                return complainType;
            }

            public void setComplainType(String complainType) {
                this.complainType = complainType;
            }

            public String getCreationDate() {
                return creationDate;
            }

            public void setCreationDate(String creationDate) {
                this.creationDate = creationDate;
            }

            public String getCustomServicDescribe() {
                return customServicDescribe;
            }

            public void setCustomServicDescribe(String customServicDescribe) {
                this.customServicDescribe = customServicDescribe;
            }

            public String getEndCity() {
                return endCity;
            }

            public void setEndCity(String endCity) {
                this.endCity = endCity;
            }

            public String getEndProvince() {
                return endProvince;
            }

            public void setEndProvince(String endProvince) {
                this.endProvince = endProvince;
            }

            public String getEndProvinceCity() {
                return endProvinceCity;
            }

            public void setEndProvinceCity(String endProvinceCity) {
                this.endProvinceCity = endProvinceCity;
            }

            public String getFinishDate() {
                return finishDate;
            }

            public void setFinishDate(String finishDate) {
                this.finishDate = finishDate;
            }

            public String getGoodsCube() {
                return goodsCube;
            }

            public void setGoodsCube(String goodsCube) {
                this.goodsCube = goodsCube;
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

            public String getGoodsSourceDate() {
                return goodsSourceDate;
            }

            public void setGoodsSourceDate(String goodsSourceDate) {
                this.goodsSourceDate = goodsSourceDate;
            }

            public String getGoodsSourceNum() {
                return goodsSourceNum;
            }

            public void setGoodsSourceNum(String goodsSourceNum) {
                this.goodsSourceNum = goodsSourceNum;
            }

            public String getGoodsValue() {
                return goodsValue;
            }

            public void setGoodsValue(String goodsValue) {
                this.goodsValue = goodsValue;
            }

            public String getGoosWeight() {
                return goosWeight;
            }

            public void setGoosWeight(String goosWeight) {
                this.goosWeight = goosWeight;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getImagePath() {
                return imagePath;
            }

            public void setImagePath(String imagePath) {
                this.imagePath = imagePath;
            }

            public String getPackingValue() {
                return packingValue;
            }

            public void setPackingValue(String packingValue) {
                this.packingValue = packingValue;
            }

            public String getProcessingTime() {
                return processingTime;
            }

            public void setProcessingTime(String processingTime) {
                this.processingTime = processingTime;
            }

            public String getSolveDate() {
                return solveDate;
            }

            public void setSolveDate(String solveDate) {
                this.solveDate = solveDate;
            }

            public String getStartCity() {
                return startCity;
            }

            public void setStartCity(String startCity) {
                this.startCity = startCity;
            }

            public String getStartProvince() {
                return startProvince;
            }

            public void setStartProvince(String startProvince) {
                this.startProvince = startProvince;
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

            public String getStatusMsg() {
                return statusMsg;
            }

            public void setStatusMsg(String statusMsg) {
                this.statusMsg = statusMsg;
            }

            public String getTypeValue() {
                return typeValue;
            }

            public void setTypeValue(String typeValue) {
                this.typeValue = typeValue;
            }

            public String getUnitValue() {
                return unitValue;
            }

            public void setUnitValue(String unitValue) {
                this.unitValue = unitValue;
            }

            public String getWaybillNum() {
                return waybillNum;
            }

            public void setWaybillNum(String waybillNum) {
                this.waybillNum = waybillNum;
            }
        }

        /**
         * One scheme entry from the complaint's scheme list. Each entry has its own id and
         * complainNum and is held in Response's list, in whatever order the list was filled.
         */
        public static class AssistComplainSchemes {

            /**
             * Uses the same field name as AssistComplainInfo.complainNum. Matching a scheme to its
             * complaint means comparing the two strings, and nothing here ensures that they agree.
             */
            private String complainNum;
            /**
             * An int that defaults to 0 when unset. Like the other primitive ids, that 0 is
             * indistinguishable from a real zero.
             */
            private int id;
            private String schemeDate;
            private String schemeDescribe;
            private String schemeName;

            public String getComplainNum() {
                return complainNum;
            }

            public void setComplainNum(String complainNum) {
                this.complainNum = complainNum;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getSchemeDate() {
                return schemeDate;
            }

            public void setSchemeDate(String schemeDate) {
                this.schemeDate = schemeDate;
            }

            public String getSchemeDescribe() {
                return schemeDescribe;
            }

            public void setSchemeDescribe(String schemeDescribe) {
                this.schemeDescribe = schemeDescribe;
            }

            public String getSchemeName() {
                return schemeName;
            }

            public void setSchemeName(String schemeName) {
                this.schemeName = schemeName;
            }
        }

        /**
         * The waybill tied to the complaint. Several field names overlap with AssistComplainInfo,
         * such as startCity, endCity, goodsName, goodsCube, goodsNumber, goodsSourceNum and
         * waybillNum. The two objects are separate, though, and setting one never updates the
         * other.
         */
        public static class WaybillInfo {

            private String carrierNum;
            private String carrierWaybillStatus;
            private String consignorNum;
            private String date;
            private String driverName;
            private String driverNum;
            private String endCity;
            private String goodsCube;
            private String goodsName;
            private String goodsNumber;
            private String goodsPackingType;
            private String goodsSourceNum;
            private String goodsStatus;
            private String goodsWeight;
            private String startCity;
            /**
             * status, carrierWaybillStatus and goodsStatus are three independent strings. Each has
             * its own setter, and nothing keeps them consistent with each other.
             */
            private String status;
            private String statusMsg;
            private String waybillNum;

            public String getGoodsNumber() {
                return goodsNumber;
            }

            /**
             * Returns this, unlike every other setter here, so calls can chain. For example,
             * info.setGoodsNumber("3").setStartCity(city) sets both fields on the same object. The
             * chain ends at setStartCity because it returns void.
             */
            public WaybillInfo setGoodsNumber(String goodsNumber) {
                this.goodsNumber = goodsNumber;
                return this;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getStartCity() {
                return startCity;
            }

            public void setStartCity(String startCity) {
                this.startCity = startCity;
            }

            public String getWaybillNum() {
                return waybillNum;
            }

            public void setWaybillNum(String waybillNum) {
                this.waybillNum = waybillNum;
            }

            public String getCarrierNum() {
                return carrierNum;
            }

            public void setCarrierNum(String carrierNum) {
                this.carrierNum = carrierNum;
            }

            public String getCarrierWaybillStatus() {
                return carrierWaybillStatus;
            }

            public void setCarrierWaybillStatus(String carrierWaybillStatus) {
                this.carrierWaybillStatus = carrierWaybillStatus;
            }

            public String getConsignorNum() {
                return consignorNum;
            }

            public void setConsignorNum(String consignorNum) {
                this.consignorNum = consignorNum;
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

            public String getEndCity() {
                return endCity;
            }

            public void setEndCity(String endCity) {
                this.endCity = endCity;
            }

            public String getGoodsCube() {
                return goodsCube;
            }

            public void setGoodsCube(String goodsCube) {
                this.goodsCube = goodsCube;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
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

            public String getGoodsStatus() {
                return goodsStatus;
            }

            public void setGoodsStatus(String goodsStatus) {
                this.goodsStatus = goodsStatus;
            }

            public String getGoodsWeight() {
                return goodsWeight;
            }

            public void setGoodsWeight(String goodsWeight) {
                this.goodsWeight = goodsWeight;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            /**
             * The only null-safe getter in this document. An unset field reads as "", and a field
             * set to "Loaded" reads as "Loaded". Callers can therefore concatenate or display the
             * result without a null check.
             */
            public String getStatusMsg() {
                if (statusMsg == null) {
                    return "";
                } else {
                    return statusMsg;
                }
            }

            /**
             * Accepts null. A stored null still reads back as "", so through the getter an
             * explicit empty string and a missing message look the same.
             */
            public void setStatusMsg(String statusMsg) {
                this.statusMsg = statusMsg;
            }
        }
    }
}
