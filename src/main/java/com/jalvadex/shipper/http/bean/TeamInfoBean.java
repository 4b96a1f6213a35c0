/*
 * Holds a list of team records inside a BaseBean subclass: response nests a Response, which holds
 * teamInfoList, whose entries are TeamInfoList objects. Every field is read and written through
 * plain void setters and getters, so nothing chains and nothing is validated. All references stay
 * null until set, while the primitive id defaults to 0.
 */
package com.jalvadex.shipper.http.bean;

import java.io.Serializable;
import java.util.List;

public class TeamInfoBean extends BaseBean {

    /**
     * Null until setResponse runs, so readers must check it before calling getTeamInfoList.
     */
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Static nested and Serializable. Java serialization of it also needs the actual List
     * implementation to be Serializable.
     */
    public static class Response implements Serializable {
        /**
         * Stored and returned without copying, so edits through the getter reach this bean. It may
         * be null or empty.
         */
        private List<TeamInfoList> teamInfoList;

        public List<TeamInfoList> getTeamInfoList() {
            return teamInfoList;
        }

        public void setTeamInfoList(List<TeamInfoList> teamInfoList) {
            this.teamInfoList = teamInfoList;
        }

        /**
         * One team record. It defines no equals or hashCode, so entries compare by identity.
         */
        public static class TeamInfoList implements Serializable {

            private String bankProvinceCity;
            private String bankname;
            private String banksysnumber;
            private String consignorNum;
            private String creationDate;
            private String headquartersbank;
            /**
             * A primitive long, so it can never be null: an unset id reads as 0, which cannot be
             * told apart from a real id of 0. This differs from the boxed Long id in
             * ReceiptDataBean.
             */
            private long id;
            private String idCarNo;
            private String settleCard;
            /**
             * Kept as an uninterpreted String; no code here checks its allowed values.
             */
            private String status;
            private String teamName;
            private String teamNum;

            public String getBankProvinceCity() {
                return bankProvinceCity;
            }

            public void setBankProvinceCity(String bankProvinceCity) {
                this.bankProvinceCity = bankProvinceCity;
            }

            public String getBankname() {
                return bankname;
            }

            public void setBankname(String bankname) {
                this.bankname = bankname;
            }

            public String getBanksysnumber() {
                return banksysnumber;
            }

            public void setBanksysnumber(String banksysnumber) {
                this.banksysnumber = banksysnumber;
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

            public String getHeadquartersbank() {
                return headquartersbank;
            }

            public void setHeadquartersbank(String headquartersbank) {
                this.headquartersbank = headquartersbank;
            }

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getIdCarNo() {
                return idCarNo;
            }

            public void setIdCarNo(String idCarNo) {
                this.idCarNo = idCarNo;
            }

            public String getSettleCard() {
                return settleCard;
            }

            public void setSettleCard(String settleCard) {
                this.settleCard = settleCard;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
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
        }
    }
}
