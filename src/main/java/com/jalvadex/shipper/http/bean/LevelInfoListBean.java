/*
 * Each level entry has a level, a description string and a list of info strings. Any field,
 * including the list, stays null until it is set.
 */
package com.jalvadex.shipper.http.bean;

import java.util.List;

public class LevelInfoListBean extends BaseBean {
    private List<Response> response;

    public List<Response> getResponse() {
        return response;
    }

    public static class Response {
        private String level;
        private String leveldescribe;
        private List<String> levelInfo;

        public String getLevel() {
            return level;
        }

        public String getLeveldescribe() {
            return leveldescribe;
        }

        public List<String> getLevelInfo() {
            return levelInfo;
        }
    }
}
