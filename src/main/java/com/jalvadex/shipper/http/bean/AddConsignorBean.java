/*
 * Response wrapper whose only payload is a single string, read next to the inherited code and msg.
 */
package com.jalvadex.shipper.http.bean;

public class AddConsignorBean extends BaseBean {
    private String response;

    public String getResponse() {
        return response;
    }
}
