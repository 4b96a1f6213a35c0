/*
 * Holds a list of key and value entries, both settable strings. UiListSheetView displays getValue
 * for these entries instead of their toString, so value is the visible label.
 */
package com.jalvadex.shipper.http.bean;

import java.util.List;

public class DictBean extends BaseBean {
    private List<Response> response;

    public List<Response> getResponse() {
        return response;
    }

    public static class Response {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
