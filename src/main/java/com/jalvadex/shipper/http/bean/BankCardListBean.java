/*
 * Bean whose response is a list of AccountOrderBean.Response.BankList entries, reusing that nested
 * type instead of declaring its own.
 */
package com.jalvadex.shipper.http.bean;

import java.util.List;

public class BankCardListBean extends BaseBean {
    private List<AccountOrderBean.Response.BankList> response;

    public List<AccountOrderBean.Response.BankList> getResponse() {
        return response;
    }

    public void setResponse(List<AccountOrderBean.Response.BankList> response) {
        this.response = response;
    }
}
