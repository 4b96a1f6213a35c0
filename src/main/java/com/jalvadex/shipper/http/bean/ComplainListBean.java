/*
 * Holds a complaint-list reply. The outer bean carries one Response, which wraps a list of
 * complaint rows. Each row is a flat set of string fields with the same names as the complaint
 * record in ComplainDetailBean, and id is kept as a String here. Data flows in only through the
 * setters and out through the getters. Lists are stored by reference, and unset fields remain
 * null. Response and each row implement Serializable.
 */
package com.jalvadex.shipper.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Only the nested Response and ComplainList declare Serializable in this file. Whether the outer
 * bean can be serialized depends on what it inherits from BaseBean.
 */
public class ComplainListBean extends BaseBean {
    /**
     * Null until setResponse is called. A chain such as getResponse().getComplainList().size()
     * throws NullPointerException if either link was never set.
     */
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * No serialVersionUID is declared, so Java derives one from the class's shape. Adding,
     * removing or retyping a member changes that id, and previously serialized instances then fail
     * to read back with InvalidClassException.
     */
    public static class Response implements Serializable {
        /**
         * Declared as the List interface, which is not itself Serializable. Writing this Response
         * succeeds only if the actual list object is serializable, as ArrayList is, or if the
         * field is null.
         */
        private List<ComplainList> complainList;

        public List<ComplainList> getComplainList() {
            return complainList;
        }

        /**
         * Keeps the caller's list reference. Later edits to that list show up in this Response,
         * and the same list is what gets serialized.
         */
        public void setComplainList(List<ComplainList> complainList) {
            this.complainList = complainList;
        }

        /**
         * One row of the complaint list. Its fields mirror AssistComplainInfo in
         * ComplainDetailBean name for name, but every field here is a String. Code moving data
         * between the two classes needs a conversion only for id.
         */
        public static class ComplainList implements Serializable {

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
            private String goodsCube;
            private String goodsName;
            private String goodsNumber;
            private String goodsSourceDate;
            private String goodsSourceNum;
            private String goodsValue;
            /**
             * The property name is goosWeight, matching AssistComplainInfo but not WaybillInfo's
             * goodsWeight. Renaming it would change the getter and setter names that other code
             * calls.
             */
            private String goosWeight;
            /**
             * A String, so a missing id is null rather than 0. Turning it into the detail view's
             * int needs parsing: Integer.parseInt("7") gives 7, and a null id throws
             * NumberFormatException.
             */
            private String id;
            private String imagePath;
            private String packingValue;
            private String processingTime;
            private String solveDate;
            private String startCity;
            private String startProvince;
            private String startProvinceCity;
            private String status;
            /**
             * Returned as is by getStatusMsg, so it may be null. Unlike WaybillInfo in the detail
             * bean, no empty-string substitution happens here.
             */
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

            /**
             * waybillNum shares its name with fields on the detail view's complaint record and
             * waybill. Nothing in these beans links the values or keeps them in step.
             */
            public String getWaybillNum() {
                return waybillNum;
            }

            public void setWaybillNum(String waybillNum) {
                this.waybillNum = waybillNum;
            }
        }
    }
}
