/*
 * Holds a receipt listing as plain mutable data: a BaseBean subclass whose single response field
 * nests a Response, which carries a list of ReceiptDataList records plus a receiptDataSum string.
 * Values go in only through setters and come out through getters. Nothing is validated or
 * defaulted, so every reference, including the list, stays null until it is set. Amounts, dates
 * and counts are all held as Strings, and callers must parse them before doing arithmetic or
 * comparisons. getReceiptTypeText is the only accessor with logic: each call rebuilds
 * receiptTypeText from receiptType.
 */
package com.jalvadex.shipper.http.bean;

import java.io.Serializable;
import java.util.List;

public class ReceiptDataBean extends BaseBean {

    /**
     * Stays null until setResponse is called, and getResponse hands back this same reference, so
     * callers must null-check it before reading the list or the sum.
     */
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Static nested, so it can be created without an outer ReceiptDataBean. Java serialization of
     * it also needs the actual List implementation and its elements to be Serializable;
     * ReceiptDataList meets that requirement.
     */
    public static class Response implements Serializable {

        /**
         * Stored and returned as the same reference with no copy, so changes made through the
         * returned list change this bean. The value may be null or empty.
         */
        private List<ReceiptDataList> receiptDataList;
        /**
         * Kept separately from the list entries: nothing in this class computes it from their
         * amounts or keeps the two in step.
         */
        private String receiptDataSum;

        public List<ReceiptDataList> getReceiptDataList() {
            return receiptDataList;
        }

        public void setReceiptDataList(List<ReceiptDataList> receiptDataList) {
            this.receiptDataList = receiptDataList;
        }

        public String getReceiptDataSum() {
            return receiptDataSum;
        }

        public void setReceiptDataSum(String receiptDataSum) {
            this.receiptDataSum = receiptDataSum;
        }

        /**
         * One entry of receiptDataList. It defines no equals or hashCode, so two entries compare
         * by identity even when every field matches.
         */
        public static class ReceiptDataList implements Serializable {

            /**
             * Held as text, for example "100.00", so sums need parsing (BigDecimal keeps the
             * decimals exact); null when absent.
             */
            private String amount;//开票金额
            private String bankName;//开户银行
            /**
             * A separate field from bankName, with its own accessors: setting one never changes
             * the other.
             */
            private String bankname;
            private String bindingCompanyDate;//绑定公司时间
            private String consignorName;//发布货源用户姓名
            private String consignorNum;//发布货源用户id
            private String continueDate;//继续申请发票时间
            private String creationDate;//申请开发票时间
            private String creationName;//申请发票用户名称
            private String expressCompany;//物流公司
            private String expressOrderNum;//物流单号
            private String finishDate;//完成工单时间
            private String finishName;//完成工单用户名称
            /**
             * A boxed Long that is null until set; unboxing it into a long while it is null throws
             * NullPointerException.
             */
            private Long id;
            private String invoiceRemarks;//开票备注
            private String linkPhone;//申请发票用户手机号
            private String operatorsNum;
            private String pageNum; //查询第几页
            private String pageSize;//每页多少条数据
            /**
             * Typed as a single String rather than a List, so any splitting is up to the caller.
             */
            private String pmsImageList;
            private String receiptAmount;//发票到账金额
            private String receiptBatch;//发票批次
            private String receiptCompanyType;//发票类型(专票 普票)
            private String receiptNum;//发票号码
            private String receiptType;//发票类型
            /**
             * Gets overwritten by getReceiptTypeText whenever receiptType is non-empty, so a value
             * stored here lasts only while receiptType is null or empty.
             */
            private String receiptTypeText;
            private String registAddress;//注册地址
            private String remarks;
            private String settleCard;
            private String status;//状态
            private String takeAddress;
            private String takePerson;
            private String takePersonPhone;
            private String taxCertId;//税号
            private String taxRateContent;
            /**
             * Nullable, like id. No code here links it to taxRateContent.
             */
            private Double taxRateType;
            private String verifyDescribe;//审批描述
            private String verifyName;//审批用户名称
            private String verifyRole;//审批角色名称
            private String waybillNum;
            private String ykamount;//款项到账金额

            private String goodsSourceNum;

            public String getBankName() {
                return bankName;
            }

            /**
             * Unlike the other setters it returns this, so calls can chain, for example
             * item.setBankName("x").setAmount("1"). The chain ends at setAmount, which returns
             * void.
             */
            public ReceiptDataList setBankName(String bankName) {
                this.bankName = bankName;
                return this;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getBankname() {
                return bankname;
            }

            public void setBankname(String bankname) {
                this.bankname = bankname;
            }

            public String getBindingCompanyDate() {
                return bindingCompanyDate;
            }

            public void setBindingCompanyDate(String bindingCompanyDate) {
                this.bindingCompanyDate = bindingCompanyDate;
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

            public String getContinueDate() {
                return continueDate;
            }

            public void setContinueDate(String continueDate) {
                this.continueDate = continueDate;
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

            public String getExpressCompany() {
                return expressCompany;
            }

            public void setExpressCompany(String expressCompany) {
                this.expressCompany = expressCompany;
            }

            public String getExpressOrderNum() {
                return expressOrderNum;
            }

            public void setExpressOrderNum(String expressOrderNum) {
                this.expressOrderNum = expressOrderNum;
            }

            public String getFinishDate() {
                return finishDate;
            }

            public void setFinishDate(String finishDate) {
                this.finishDate = finishDate;
            }

            public String getFinishName() {
                return finishName;
            }

            public void setFinishName(String finishName) {
                this.finishName = finishName;
            }

            public Long getId() {
                return id;
            }

            public void setId(Long id) {
                this.id = id;
            }

            public String getInvoiceRemarks() {
                return invoiceRemarks;
            }

            public void setInvoiceRemarks(String invoiceRemarks) {
                this.invoiceRemarks = invoiceRemarks;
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

            public String getPmsImageList() {
                return pmsImageList;
            }

            public void setPmsImageList(String pmsImageList) {
                this.pmsImageList = pmsImageList;
            }

            public String getReceiptAmount() {
                return receiptAmount;
            }

            public void setReceiptAmount(String receiptAmount) {
                this.receiptAmount = receiptAmount;
            }

            public String getReceiptBatch() {
                return receiptBatch;
            }

            public void setReceiptBatch(String receiptBatch) {
                this.receiptBatch = receiptBatch;
            }

            public String getReceiptCompanyType() {
                return receiptCompanyType;
            }

            public void setReceiptCompanyType(String receiptCompanyType) {
                this.receiptCompanyType = receiptCompanyType;
            }

            public String getReceiptNum() {
                return receiptNum;
            }

            public void setReceiptNum(String receiptNum) {
                this.receiptNum = receiptNum;
            }

            public String getReceiptType() {
                return receiptType;
            }

            public void setReceiptType(String receiptType) {
                this.receiptType = receiptType;
            }

            /**
             * Derives the label on each call and stores it through the setter, so this getter
             * changes state. For example, receiptType "special" gives 专票, while "normal" or
             * "SPECIAL" gives 普通发票.
             */
            public String getReceiptTypeText() {
                // The null test comes first and short-circuits, so isEmpty is never called on
                // null. When receiptType is null or empty, the stored field is left untouched.
                if (!(receiptType == null || receiptType.isEmpty())) {
                    // The constant sits on the left of equals, so the test cannot throw. The
                    // comparison is case-sensitive: every non-empty value other than exactly
                    // "special" falls to the else branch.
                    if ("special".equals(receiptType)) {
                        setReceiptTypeText("专票");
                    } else {
                        setReceiptTypeText("普通发票");
                    }
                }
                // The result can be stale or null. If receiptType was "special" and a get stored
                // 专票, a later setReceiptType(null) still leaves 专票 here.
                return receiptTypeText;
            }

            /**
             * A value set here is replaced on the next getReceiptTypeText call unless receiptType
             * is null or empty.
             */
            public void setReceiptTypeText(String receiptTypeText) {
                this.receiptTypeText = receiptTypeText;
            }

            public String getRegistAddress() {
                return registAddress;
            }

            public void setRegistAddress(String registAddress) {
                this.registAddress = registAddress;
            }

            public String getRemarks() {
                return remarks;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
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

            public String getTakeAddress() {
                return takeAddress;
            }

            public void setTakeAddress(String takeAddress) {
                this.takeAddress = takeAddress;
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

            public String getTaxCertId() {
                return taxCertId;
            }

            public void setTaxCertId(String taxCertId) {
                this.taxCertId = taxCertId;
            }

            public String getTaxRateContent() {
                return taxRateContent;
            }

            public void setTaxRateContent(String taxRateContent) {
                this.taxRateContent = taxRateContent;
            }

            public Double getTaxRateType() {
                return taxRateType;
            }

            public void setTaxRateType(Double taxRateType) {
                this.taxRateType = taxRateType;
            }

            public String getVerifyDescribe() {
                return verifyDescribe;
            }

            public void setVerifyDescribe(String verifyDescribe) {
                this.verifyDescribe = verifyDescribe;
            }

            public String getVerifyName() {
                return verifyName;
            }

            public void setVerifyName(String verifyName) {
                this.verifyName = verifyName;
            }

            public String getVerifyRole() {
                return verifyRole;
            }

            public void setVerifyRole(String verifyRole) {
                this.verifyRole = verifyRole;
            }

            public String getWaybillNum() {
                return waybillNum;
            }

            public void setWaybillNum(String waybillNum) {
                this.waybillNum = waybillNum;
            }

            public String getYkamount() {
                return ykamount;
            }

            public void setYkamount(String ykamount) {
                this.ykamount = ykamount;
            }

            public String getGoodsSourceNum() {
                return goodsSourceNum;
            }

            public void setGoodsSourceNum(String goodsSourceNum) {
                this.goodsSourceNum = goodsSourceNum;
            }

            /**
             * Paging values are kept as Strings on every entry, so numeric use needs
             * Integer.parseInt, which throws on null or non-digit text.
             */
            public String getPageNum() {
                return pageNum;
            }
            public void setPageNum(String pageNum) {
                this.pageNum = pageNum;
            }
            public String getPageSize() {
                return pageSize;
            }
            public void setPageSize(String pageSize) {
                this.pageSize = pageSize;
            }
        }
    }
}
