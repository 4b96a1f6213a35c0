/*
 * Response wrapper whose payload is one string, read next to the inherited code and msg.
 */
package com.jalvadex.shipper.http.bean;

public class CheckFddAuthBean extends BaseBean {
    private String response;

    public String getResponse() {
        return response;
    }
}
