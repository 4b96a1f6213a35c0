/*
 * Carries a list of Response entries, each holding only a bank name string. The list is null until
 * it is populated.
 */
package com.jalvadex.shipper.http.bean;

import java.util.List;

public class BankListBean extends BaseBean {
    private List<Response> response;

    public List<Response> getResponse() {
        return response;
    }

    public static class Response {
        private String bankname;

        public String getBankname() {
            return bankname;
        }
    }
}
