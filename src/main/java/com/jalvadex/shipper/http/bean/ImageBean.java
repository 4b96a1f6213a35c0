/*
 * Groups images into loading and unloading lists plus a single receipt image. Every Image pairs an
 * image string with an address info string.
 */
package com.jalvadex.shipper.http.bean;

import java.util.List;

public class ImageBean extends BaseBean {
    private Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {
        private List<Image> loading;
        private List<Image> unloading;
        /**
         * receipt is a single Image rather than a list like loading and unloading. Code that reads
         * it must handle one object, not iterate.
         */
        private Image receipt;

        public List<Image> getLoading() {
            return loading;
        }

        public List<Image> getUnloading() {
            return unloading;
        }

        public Image getReceipt() {
            return receipt;
        }

        public static class Image {
            private String image;
            private String addressInfo;

            public String getImage() {
                return image;
            }

            public String getAddressInfo() {
                return addressInfo;
            }
        }
    }
}
