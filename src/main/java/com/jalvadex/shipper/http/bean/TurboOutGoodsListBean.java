/*
 * Wraps a list of GoodsSourceBean as the response beside the BaseBean fields; the list is null
 * until set.
 */
package com.jalvadex.shipper.http.bean;

import java.util.List;

public class TurboOutGoodsListBean extends BaseBean {

    private List<GoodsSourceBean> response;

    public List<GoodsSourceBean> getResponse() {
        return response;
    }

    public void setResponse(List<GoodsSourceBean> response) {
        this.response = response;
    }
}
