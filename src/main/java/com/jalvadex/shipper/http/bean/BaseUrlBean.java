/*
 * Response wrapper whose payload is one string, read with getResponse next to the inherited code
 * and msg.
 */
package com.jalvadex.shipper.http.bean;

public class BaseUrlBean extends BaseBean {
    private String response;

    public String getResponse() {
        return response;
    }
}
