/*
 * Lists remark entries, each a Serializable pair of an id and its text, both strings.
 */
package com.jalvadex.shipper.http.bean;

import java.io.Serializable;
import java.util.List;

public class ConsignorRemarksBean extends BaseBean {
    private List<Response> response;

    public List<Response> getResponse() {
        return response;
    }

    public static class Response implements Serializable {
        private String id;
        private String remarks;

        public String getId() {
            return id;
        }

        public String getRemarks() {
            return remarks;
        }

        /**
         * remarks is the only mutable field, and id has no setter. An entry therefore keeps its id
         * while its text is edited.
         */
        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }
    }
}
