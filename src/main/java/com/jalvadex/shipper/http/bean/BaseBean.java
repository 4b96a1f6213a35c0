/*
 * Base of every response bean in this document, holding the code and msg strings. code is a public
 * field, while msg is reachable only through getMsg.
 */
package com.jalvadex.shipper.http.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
    public String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
