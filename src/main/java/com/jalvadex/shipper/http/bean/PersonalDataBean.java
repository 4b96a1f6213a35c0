/*
 * Models the reply that carries one account's profile: a single Response with string fields, one
 * nested ReceiptInfo object and a list of ReceiptMailing entries. The accessors only store and
 * return references, with no conversion, defaults or validation. Response and both nested types
 * implement Serializable, and every field they hold is a String, a primitive, a boxed number, a
 * Serializable nested type or an ArrayList, so a whole Response can go through Java serialization.
 * None declares serialVersionUID.
 */
package com.jalvadex.shipper.http.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PersonalDataBean extends BaseBean {

    /**
     * A single object, not a list; it stays null when the reply lacks the key.
     */
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Static and Serializable, so it can be serialized without an enclosing bean. With no
     * serialVersionUID, the JVM derives one from the class structure, so adding, removing or
     * retyping a field makes data written before the change fail to read back.
     */
    public static class Response implements Serializable {
        private String idCardNo;   //身份证 号码
        private String idCardEndDate; //身份证 有效结束期
        private String companyAddress;	//公司地址
        private String linkmansfz_z;	//联系人身份证 正面
        private String phone;	//用户手机号码
        private String linkmanIdCardEndDate; //联系人身份证有效结束期
        private String status;	//状态
        private String linkmanIdCardNo;	//联系人身份证号码
        private String corporationName; //企业法定人
        private String frsfz_f;	//法人身份证 反面
        /**
         * When non-null, ReceiptInfo must stay Serializable, or serializing a Response throws
         * NotSerializableException.
         */
        private ReceiptInfo receiptInfo;	//发票信息
        private String linkmansfz_f;	//联系人身份证 反面
        private String companyName;	//公司名称
        /**
         * Held as a String, not a boolean, so checks on it compare string values, and a missing
         * key gives null rather than false.
         */
        private String isPerson;	//是否个体户
        private String taxCertId;	//企业统一信用代码
        private String yyzc;	//托运人营业执照图片
        private String linkmanIdCardStartDate;//   联系人身份证有效起始期
        private String idCardStartDate;//   身份证有效起始期
        private String linkman;	//联系人名称
        private String frsfz_z;	//法人身份证正面
        private String returnRemarks;	//返回信息
        private String companyProvinceCity;   //公司省市编码
        /**
         * Declared as ArrayList rather than List, so the field's own type is Serializable; its
         * elements are ReceiptMailing, which is Serializable too.
         */
        private ArrayList<ReceiptMailing> receiptMailingList;

        public ArrayList<ReceiptMailing> getReceiptMailingList() {
            return receiptMailingList;
        }

        /**
         * Stores the caller's list reference, not a copy, so later changes the caller makes to
         * that list show up here.
         */
        public void setReceiptMailingList(ArrayList<ReceiptMailing> list) {
            this.receiptMailingList = list;
        }

        public String getIdCardNo() {
            return idCardNo;
        }

        public void setIdCardNo(String idCardNo) {
            this.idCardNo = idCardNo;
        }

        public String getIdCardEndDate() {
            return idCardEndDate;
        }

        public void setIdCardEndDate(String idCardEndDate) {
            this.idCardEndDate = idCardEndDate;
        }

        public String getCompanyAddress() {
            return companyAddress;
        }

        public void setCompanyAddress(String companyAddress) {
            this.companyAddress = companyAddress;
        }

        public String getLinkmansfz_z() {
            return linkmansfz_z;
        }

        public void setLinkmansfz_z(String linkmansfz_z) {
            this.linkmansfz_z = linkmansfz_z;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getLinkmanIdCardEndDate() {
            return linkmanIdCardEndDate;
        }

        public void setLinkmanIdCardEndDate(String linkmanIdCardEndDate) {
            this.linkmanIdCardEndDate = linkmanIdCardEndDate;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getLinkmanIdCardNo() {
            return linkmanIdCardNo;
        }

        public void setLinkmanIdCardNo(String linkmanIdCardNo) {
            this.linkmanIdCardNo = linkmanIdCardNo;
        }

        public String getCorporationName() {
            return corporationName;
        }

        public void setCorporationName(String corporationName) {
            this.corporationName = corporationName;
        }

        public String getFrsfz_f() {
            return frsfz_f;
        }

        public void setFrsfz_f(String frsfz_f) {
            this.frsfz_f = frsfz_f;
        }

        public ReceiptInfo getReceiptInfo() {
            return receiptInfo;
        }

        public void setReceiptInfo(ReceiptInfo receiptInfo) {
            this.receiptInfo = receiptInfo;
        }

        public String getLinkmansfz_f() {
            return linkmansfz_f;
        }

        public void setLinkmansfz_f(String linkmansfz_f) {
            this.linkmansfz_f = linkmansfz_f;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getIsPerson() {
            return isPerson;
        }

        public void setIsPerson(String isPerson) {
            this.isPerson = isPerson;
        }

        public String getTaxCertId() {
            return taxCertId;
        }

        public void setTaxCertId(String taxCertId) {
            this.taxCertId = taxCertId;
        }

        public String getYyzc() {
            return yyzc;
        }

        public void setYyzc(String yyzc) {
            this.yyzc = yyzc;
        }

        public String getLinkmanIdCardStartDate() {
            return linkmanIdCardStartDate;
        }

        public void setLinkmanIdCardStartDate(String linkmanIdCardStartDate) {
            this.linkmanIdCardStartDate = linkmanIdCardStartDate;
        }

        public String getIdCardStartDate() {
            return idCardStartDate;
        }

        public void setIdCardStartDate(String idCardStartDate) {
            this.idCardStartDate = idCardStartDate;
        }

        public String getLinkman() {
            return linkman;
        }

        public void setLinkman(String linkman) {
            this.linkman = linkman;
        }

        public String getFrsfz_z() {
            return frsfz_z;
        }

        public void setFrsfz_z(String frsfz_z) {
            this.frsfz_z = frsfz_z;
        }

        public String getReturnRemarks() {
            return returnRemarks;
        }

        public void setReturnRemarks(String returnRemarks) {
            this.returnRemarks = returnRemarks;
        }

        public String getCompanyProvinceCity() {
            return companyProvinceCity;
        }

        public void setCompanyProvinceCity(String companyProvinceCity) {
            this.companyProvinceCity = companyProvinceCity;
        }

        /**
         * Nested under Response.receiptInfo. Implementing Serializable is required for that field
         * to serialize, and it has the same serialVersionUID rule as Response.
         */
        public static class ReceiptInfo implements Serializable {
            private String bankname;	//开户行
            private String consignorName;	//托运人名称
            private String consignorNum;	//托运人编号
            private String creationDate;	//创建时间
            private String creationName;	//创建人
            /**
             * Boxed Long, so it can be null; ReceiptMailing.id is a primitive long that defaults
             * to 0.
             */
            private Long id;	//id
            private String linkPhone;	//联系人电话
            private String operatorsNum;
            private String registAddress;	//注册地址
            private String settleCard;	//结算卡号
            private String status;	//状态
            /**
             * Separate from Response.taxCertId; nothing here keeps the two values in step.
             */
            private String taxCertId;	//纳税人识别号

            public String getBankname() {
                return bankname;
            }

            public void setBankname(String bankname) {
                this.bankname = bankname;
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

            public String getCreationDate() {
                return creationDate;
            }

            public void setCreationDate(String creationDate) {
                this.creationDate = creationDate;
            }

            public String getCreationName() {
                return creationName;
            }

            public void setCreationName(String creationName) {
                this.creationName = creationName;
            }

            public Long getId() {
                return id;
            }

            public void setId(Long id) {
                this.id = id;
            }

            public String getLinkPhone() {
                return linkPhone;
            }

            public void setLinkPhone(String linkPhone) {
                this.linkPhone = linkPhone;
            }

            public String getOperatorsNum() {
                return operatorsNum;
            }

            public void setOperatorsNum(String operatorsNum) {
                this.operatorsNum = operatorsNum;
            }

            public String getRegistAddress() {
                return registAddress;
            }

            public void setRegistAddress(String registAddress) {
                this.registAddress = registAddress;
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

            public String getTaxCertId() {
                return taxCertId;
            }

            public void setTaxCertId(String taxCertId) {
                this.taxCertId = taxCertId;
            }
        }
        /**
         * One element of receiptMailingList; it must stay Serializable because ArrayList
         * serializes each of its elements.
         */
        public static class ReceiptMailing implements Serializable{
            private String consignorNum;
            private String creationDate;
            private String creationName;
            /**
             * Primitive long, so an absent value reads as 0.
             */
            private long id;
            private String postCode;//邮编
            /**
             * Primitive boolean, so it is false when never set; renaming the field changes the key
             * it maps to wherever names act as keys.
             */
            private boolean LAY_CHECKED;//是否默认收货
            private String status;
            private String takeAddress;
            /**
             * takeCity and takeCityCode are set independently, and nothing here checks that they
             * agree.
             */
            private String takeCity;
            private String takeCityCode;
            private String takePerson;//收件人
            private String takePersonPhone;

            /**
             * Boolean accessor with the is prefix, so bean-style lookups see a property named
             * LAY_CHECKED.
             */
            public boolean isLAY_CHECKED() {
                return LAY_CHECKED;
            }

            public void setLAY_CHECKED(boolean LAY_CHECKED) {
                this.LAY_CHECKED = LAY_CHECKED;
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

            public String getCreationName() {
                return creationName;
            }

            public void setCreationName(String creationName) {
                this.creationName = creationName;
            }

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getPostCode() {
                return postCode;
            }

            public void setPostCode(String postCode) {
                this.postCode = postCode;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getTakeAddress() {
                return takeAddress;
            }

            public void setTakeAddress(String takeAddress) {
                this.takeAddress = takeAddress;
            }

            public String getTakeCityCode() {
                return takeCityCode;
            }

            public void setTakeCityCode(String takeCityCode) {
                this.takeCityCode = takeCityCode;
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

            public String getTakeCity() {
                return takeCity;
            }

            public void setTakeCity(String takeCity) {
                this.takeCity = takeCity;
            }
        }
    }

}
