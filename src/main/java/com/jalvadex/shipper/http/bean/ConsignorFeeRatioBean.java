/*
 * The nested Response holds the fee ratio and fee type, both as strings. Any numeric use needs
 * parsing by the caller, and that parsing can fail on non-numeric text.
 */
package com.jalvadex.shipper.http.bean;

public class ConsignorFeeRatioBean extends BaseBean {
    private Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {
        private String consignorFeeRatio;
        private String feeType;

        public String getConsignorFeeRatio() {
            return consignorFeeRatio;
        }

        public String getFeeType() {
            return feeType;
        }
    }
}
