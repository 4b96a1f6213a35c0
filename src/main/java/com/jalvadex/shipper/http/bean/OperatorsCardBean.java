/*
 * Holds a reply carrying one operators card record: bank and settlement details such as card, bank
 * name, settle type and status, all kept as Strings. The outer bean wraps a Response, which wraps
 * a single OperatorsCard. Both inner classes implement Serializable, so Java serialization can
 * write them. Every field they hold is a String or the OperatorsCard itself, so nothing further
 * has to be serializable. Fields stay null until set.
 */
package com.jalvadex.shipper.http.bean;

import java.io.Serializable;

public class OperatorsCardBean extends BaseBean {

    /**
     * Null until setResponse is called. The outer class does not declare Serializable in this
     * file; only Response and OperatorsCard carry that marker here.
     */
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * No serialVersionUID is declared, so Java computes one from the class shape. Adding or
     * removing members changes that value, and copies serialized before the change then fail to
     * read back.
     */
    public static class Response implements Serializable {
        /**
         * A single record, not a list, and null until setOperatorsCard runs.
         */
        private OperatorsCard operatorsCard;

        public OperatorsCard getOperatorsCard() {
            return operatorsCard;
        }

        public void setOperatorsCard(OperatorsCard operatorsCard) {
            this.operatorsCard = operatorsCard;
        }

        /**
         * Carries the same implicit serialVersionUID rule as Response, since it also declares
         * none.
         */
        public static class OperatorsCard implements Serializable {
            /**
             * None of these fields is validated, so the setters accept any String, including null
             * or empty.
             */
            private String bankPhone;
            private String settleCard;
            private String bankname;
            private String settleType;
            private String bankProvinceCity;
            private String operatorsNum;
            private String creationDate;
            private String headquartersbank;
            private String status;
            /**
             * id is a String here, unlike the Long ids in the track and order detail beans, so it
             * is stored and compared as text.
             */
            private String id;
            private String settleName;
            private String creationName;
            private String banksysnumber;

            public String getBankPhone() {
                return bankPhone;
            }

            public void setBankPhone(String bankPhone) {
                this.bankPhone = bankPhone;
            }

            public String getSettleCard() {
                return settleCard;
            }

            public void setSettleCard(String settleCard) {
                this.settleCard = settleCard;
            }

            public String getBankname() {
                return bankname;
            }

            public void setBankname(String bankname) {
                this.bankname = bankname;
            }

            public String getSettleType() {
                return settleType;
            }

            public void setSettleType(String settleType) {
                this.settleType = settleType;
            }

            public String getBankProvinceCity() {
                return bankProvinceCity;
            }

            public void setBankProvinceCity(String bankProvinceCity) {
                this.bankProvinceCity = bankProvinceCity;
            }

            public String getOperatorsNum() {
                return operatorsNum;
            }

            public void setOperatorsNum(String operatorsNum) {
                this.operatorsNum = operatorsNum;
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

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getSettleName() {
                return settleName;
            }

            public void setSettleName(String settleName) {
                this.settleName = settleName;
            }

            public String getCreationName() {
                return creationName;
            }

            public void setCreationName(String creationName) {
                this.creationName = creationName;
            }

            public String getBanksysnumber() {
                return banksysnumber;
            }

            public void setBanksysnumber(String banksysnumber) {
                this.banksysnumber = banksysnumber;
            }
        }
    }
}
