/*
 * Holds one consignor's account and identity details as plain strings, with a lazily created
 * shared instance reachable through instance(). Every field starts null and changes only through
 * its setter, and no getter converts, trims or validates what was stored. Once created, instance()
 * always hands back the same object, so a value set through it is seen by every later caller of
 * instance(). Objects built with the public default constructor are separate and unaffected.
 */
package com.jalvadex.shipper.http.bean;

public class ConsignorBean {

    /**
     * Dates are kept as raw strings exactly as set; nothing here parses them or checks that a
     * start date comes before its end date.
     */
    private String linkmanIdCardStartDate;
    private String idCardNo;
    private String companyName;
    private String faceImage;
    /**
     * A String rather than a boolean, so any value the caller supplies, including null, is stored
     * and returned unchanged.
     */
    private String isPerson;
    private String agentNum;
    private String companyProvinceCity;
    private String yyzz;
    private String linkmanIdCardNo;
    private String linkmansfz_z;
    private String operatorsNum;
    private String idCardStartDate;
    private String consignorNum;
    private String frsfz_f;
    private String userName;
    private String linkman;
    private String linkmansfz_f;
    private String taxCertId;
    private String phone;
    private String companyAddress;
    private String linkmanIdCardEndDate;
    private String idCardAddress;
    private String idCardEndDate;
    private String userType;
    private String frsfz_z;
    /**
     * Shared object returned by instance(); it stays null until the first instance() call, and
     * nothing in this class assigns it again afterwards.
     */
    private static ConsignorBean consignor;

    /**
     * Returns the single shared bean, creating it on the first call with double-checked locking:
     * an unlocked null test for the common case, then a second test under the class lock.
     */
    public static ConsignorBean instance() {
        // Fast path: once the field is set, callers return it without taking the lock.
        if (null == consignor) {
            synchronized (ConsignorBean.class) {
                // Re-checked while holding the lock because two threads can both pass the first
                // test; the one that enters second sees the object the first assigned and does not
                // replace it, so setter calls already made on that object are not lost.
                if (null == consignor) {
                    consignor = new ConsignorBean();
                }
            }
        }
        return consignor;
    }

    /**
     * Each getter below returns the stored reference as is, so an unset field comes back as null
     * rather than an empty string.
     */
    public String getLinkmanIdCardStartDate() {
        return linkmanIdCardStartDate;
    }

    public void setLinkmanIdCardStartDate(String linkmanIdCardStartDate) {
        this.linkmanIdCardStartDate = linkmanIdCardStartDate;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getFaceImage() {
        return faceImage;
    }

    public void setFaceImage(String faceImage) {
        this.faceImage = faceImage;
    }

    public String getIsPerson() {
        return isPerson;
    }

    public void setIsPerson(String isPerson) {
        this.isPerson = isPerson;
    }

    public String getAgentNum() {
        return agentNum;
    }

    public void setAgentNum(String agentNum) {
        this.agentNum = agentNum;
    }

    public String getCompanyProvinceCity() {
        return companyProvinceCity;
    }

    public void setCompanyProvinceCity(String companyProvinceCity) {
        this.companyProvinceCity = companyProvinceCity;
    }

    public String getYyzz() {
        return yyzz;
    }

    public void setYyzz(String yyzz) {
        this.yyzz = yyzz;
    }

    public String getLinkmanIdCardNo() {
        return linkmanIdCardNo;
    }

    public void setLinkmanIdCardNo(String linkmanIdCardNo) {
        this.linkmanIdCardNo = linkmanIdCardNo;
    }

    public String getLinkmansfz_z() {
        return linkmansfz_z;
    }

    public void setLinkmansfz_z(String linkmansfz_z) {
        this.linkmansfz_z = linkmansfz_z;
    }

    public String getOperatorsNum() {
        return operatorsNum;
    }

    public void setOperatorsNum(String operatorsNum) {
        this.operatorsNum = operatorsNum;
    }

    public String getIdCardStartDate() {
        return idCardStartDate;
    }

    public void setIdCardStartDate(String idCardStartDate) {
        this.idCardStartDate = idCardStartDate;
    }

    public String getConsignorNum() {
        return consignorNum;
    }

    public void setConsignorNum(String consignorNum) {
        this.consignorNum = consignorNum;
    }

    public String getFrsfz_f() {
        return frsfz_f;
    }

    public void setFrsfz_f(String frsfz_f) {
        this.frsfz_f = frsfz_f;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getLinkmansfz_f() {
        return linkmansfz_f;
    }

    public void setLinkmansfz_f(String linkmansfz_f) {
        this.linkmansfz_f = linkmansfz_f;
    }

    public String getTaxCertId() {
        return taxCertId;
    }

    public void setTaxCertId(String taxCertId) {
        this.taxCertId = taxCertId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getLinkmanIdCardEndDate() {
        return linkmanIdCardEndDate;
    }

    public void setLinkmanIdCardEndDate(String linkmanIdCardEndDate) {
        this.linkmanIdCardEndDate = linkmanIdCardEndDate;
    }

    public String getIdCardAddress() {
        return idCardAddress;
    }

    public void setIdCardAddress(String idCardAddress) {
        this.idCardAddress = idCardAddress;
    }

    public String getIdCardEndDate() {
        return idCardEndDate;
    }

    public void setIdCardEndDate(String idCardEndDate) {
        this.idCardEndDate = idCardEndDate;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getFrsfz_z() {
        return frsfz_z;
    }

    public void setFrsfz_z(String frsfz_z) {
        this.frsfz_z = frsfz_z;
    }
}
