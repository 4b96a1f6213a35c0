/*
 * Returns two independent string lists in one Response, one for car lengths and one for car
 * appearances. Nothing here ties their sizes or order together.
 */
package com.jalvadex.shipper.http.bean;

import java.util.List;

public class CarLengthAppearanceBean extends BaseBean {
    private Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {
        private List<String> carLength;
        private List<String> carAppearance;

        public List<String> getCarLength() {
            return carLength;
        }

        public List<String> getCarAppearance() {
            return carAppearance;
        }
    }
}
