/*
 * Carries identity card fields (number, name, address, validity start and end dates) plus a
 * company name and tax certificate id, all as strings with getters only. The nested type is named
 * ResponseBean rather than the Response name used by the other beans here.
 */
package com.jalvadex.shipper.http.bean;

public class OCRBean extends BaseBean {
    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean {
        private String idCardNo;
        private String idCardName;
        private String idCardAddress;
        /**
         * The validity dates stay as strings, so comparing or checking them needs parsing.
         */
        private String idCardStartDate;
        private String idCardEndDate;
        private String companyName;
        private String taxCertId;

        public String getIdCardNo() {
            return idCardNo;
        }

        public String getIdCardName() {
            return idCardName;
        }

        public String getIdCardAddress() {
            return idCardAddress;
        }

        public String getIdCardStartDate() {
            return idCardStartDate;
        }

        public String getIdCardEndDate() {
            return idCardEndDate;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getTaxCertId() {
            return taxCertId;
        }
    }
}
