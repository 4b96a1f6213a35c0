/*
 * Notices come as a list of Serializable records with an id, a seen flag, title, content, creation
 * date, type, image URL and a directional type and value pair. Every field is a string, including
 * isSee and the date. There are only getters, so entries are read-only once built.
 */
package com.jalvadex.shipper.http.bean;

import java.io.Serializable;
import java.util.List;

public class NoticeInfosBean extends BaseBean {
    private List<Response> response;

    public List<Response> getResponse() {
        return response;
    }

    public static class Response implements Serializable {
        private String id;
        private String isSee;
        private String title;
        private String content;
        private String creationDate;
        private String type;
        private String imageUrl;
        /**
         * Neither directional field is interpreted here. Both are handed out unchanged as strings
         * for the caller to act on.
         */
        private String directionalType;
        private String directionalValue;

        public String getId() {
            return id;
        }

        public String getIsSee() {
            return isSee;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreationDate() {
            return creationDate;
        }

        public String getType() {
            return type;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getDirectionalType() {
            return directionalType;
        }

        public String getDirectionalValue() {
            return directionalValue;
        }
    }
}
