/*
 * Returns two separate lists of Img entries, fpImg and kdImg, where each Img only wraps a path
 * string. Either list may be null if it was never set.
 */
package com.jalvadex.shipper.http.bean;

import java.util.List;

public class ReceiptDataImgBean extends BaseBean {
    private Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {
        private List<Img> fpImg;
        private List<Img> kdImg;

        public List<Img> getFpImg() {
            return fpImg;
        }

        public List<Img> getKdImg() {
            return kdImg;
        }

        /**
         * The same Img type serves both lists.
         */
        public static class Img {
            private String path;

            public String getPath() {
                return path;
            }
        }
    }
}
