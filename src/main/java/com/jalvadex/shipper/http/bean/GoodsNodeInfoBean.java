/*
 * Lists status entries whose fields keep upper-case, underscore names such as STATUS and
 * UPDATE_DATE, with getters named to match. Both values are strings, including the date.
 */
package com.jalvadex.shipper.http.bean;

import java.util.List;

public class GoodsNodeInfoBean extends BaseBean {
    private List<Response> response;

    public List<Response> getResponse() {
        return response;
    }

    public static class Response {
        private String STATUS;
        private String UPDATE_DATE;

        public String getSTATUS() {
            return STATUS;
        }

        public String getUPDATE_DATE() {
            return UPDATE_DATE;
        }
    }
}
