/*
 * Bean holding a list of driver and vehicle entries: response has one Response per entry with car,
 * driver, carrier and phone fields, each with a plain getter and setter.
 */
package com.jalvadex.shipper.http.bean;

import java.io.Serializable;
import java.util.List;

public class AssignDriversBean extends BaseBean {

    private List<Response> response;

    /**
     * Null when the reply lacks a response key.
     */
    public List<Response> getResponse() {
        return this.response;
    }

    public void setResponse(List<Response> response) {
        this.response = response;
    }

    /**
     * Being Serializable lets an entry travel in an Intent or Bundle extra.
     */
    public static class Response implements Serializable{

        private String carAppearance;
        /**
         * hpl, ljjd and ID are boxed Integers and are null when absent; unboxing such a null into
         * an int throws NullPointerException.
         */
        private Integer hpl;
        private String carNum;
        private Integer ljjd;
        private String driverStatus;
        /**
         * isCy is a String, not a boolean, so callers compare its text.
         */
        private String isCy;
        private String driverNum;
        /**
         * With a default Gson, as Results uses, keys must match field names exactly, so STATUS and
         * ID read only upper-case keys, and driverStatus is a separate field.
         */
        private String STATUS;
        private String carrierName;
        private String phone;
        /**
         * carLength is held as text, not as a number.
         */
        private String carLength;
        private Integer ID;
        private String carrierNum;
        private String carrierTx;

        public String getCarAppearance() {
            return this.carAppearance;
        }

        public void setCarAppearance(String carAppearance) {
            this.carAppearance = carAppearance;
        }

        public Integer getHpl() {
            return hpl;
        }

        public void setHpl(Integer hpl) {
            this.hpl = hpl;
        }

        public String getCarNum() {
            return this.carNum;
        }

        public void setCarNum(String carNum) {
            this.carNum = carNum;
        }

        public Integer getLjjd() {
            return this.ljjd;
        }

        public void setLjjd(Integer ljjd) {
            this.ljjd = ljjd;
        }

        public String getDriverStatus() {
            return driverStatus;
        }

        public void setDriverStatus(String driverStatus) {
            this.driverStatus = driverStatus;
        }

        public String getIsCy() {
            return this.isCy;
        }

        public void setIsCy(String isCy) {
            this.isCy = isCy;
        }

        public String getDriverNum() {
            return this.driverNum;
        }

        public void setDriverNum(String driverNum) {
            this.driverNum = driverNum;
        }

        public String getSTATUS() {
            return this.STATUS;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        public String getCarrierName() {
            return this.carrierName;
        }

        public void setCarrierName(String carrierName) {
            this.carrierName = carrierName;
        }

        public String getPhone() {
            return this.phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCarLength() {
            return this.carLength;
        }

        public void setCarLength(String carLength) {
            this.carLength = carLength;
        }

        /**
         * Returns the boxed value, so check it for null before comparing numerically.
         */
        public Integer getID() {
            return this.ID;
        }

        public void setID(Integer ID) {
            this.ID = ID;
        }

        public String getCarrierNum() {
            return this.carrierNum;
        }

        public void setCarrierNum(String carrierNum) {
            this.carrierNum = carrierNum;
        }

        /**
         * Like every field here, it returns null when the key was missing.
         */
        public String getCarrierTx() {
            return this.carrierTx;
        }

        public void setCarrierTx(String carrierTx) {
            this.carrierTx = carrierTx;
        }
    }
}
