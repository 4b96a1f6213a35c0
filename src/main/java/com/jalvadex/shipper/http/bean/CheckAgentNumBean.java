/*
 * The nested Response carries a single check string, exposed next to the inherited code and msg.
 */
package com.jalvadex.shipper.http.bean;

public class CheckAgentNumBean extends BaseBean {
    private Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {
        private String check;

        public String getCheck() {
            return check;
        }
    }
}
