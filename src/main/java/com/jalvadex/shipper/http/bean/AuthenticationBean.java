/*
 * Wraps the inherited code and msg with a nested Response whose single resCode string is the only
 * payload.
 */
package com.jalvadex.shipper.http.bean;

public class AuthenticationBean extends BaseBean {
    private Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {
        private String resCode;

        public String getResCode() {
            return resCode;
        }
    }
}
