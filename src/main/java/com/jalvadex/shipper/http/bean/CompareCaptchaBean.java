/*
 * The nested Response returns one string, consignorNum, as the only payload besides the inherited
 * code and msg.
 */
package com.jalvadex.shipper.http.bean;

public class CompareCaptchaBean extends BaseBean {
    private Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {
        private String consignorNum;

        public String getConsignorNum() {
            return consignorNum;
        }
    }
}
