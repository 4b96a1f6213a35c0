/*
 * Combines one TeamInfo record with a list of ImageList entries. TeamInfo holds the team name,
 * bank, settlement card and team number, and each ImageList entry is an image type plus a path.
 * Both parts arrive together in Response, but no field links them.
 */
package com.jalvadex.shipper.http.bean;

import java.util.List;

public class TeamInfoDetailsBean extends BaseBean {
    private Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {
        private TeamInfo teamInfo;
        private List<ImageList> imageList;

        public TeamInfo getTeamInfo() {
            return teamInfo;
        }

        public List<ImageList> getImageList() {
            return imageList;
        }

        public static class TeamInfo {
            private String teamName;
            /**
             * headquartersbank and settleCard use the same names as the card fields in
             * AccountOrderBean's BankList.
             */
            private String headquartersbank;
            private String settleCard;
            private String teamNum;

            public String getTeamName() {
                return teamName;
            }

            public String getHeadquartersbank() {
                return headquartersbank;
            }

            public String getSettleCard() {
                return settleCard;
            }

            public String getTeamNum() {
                return teamNum;
            }
        }

        /**
         * Each ImageList object is a single image entry. The list itself is the List<ImageList>
         * held in Response.
         */
        public static class ImageList {
            private String mercImgType;
            private String path;

            public String getMercImgType() {
                return mercImgType;
            }

            public String getPath() {
                return path;
            }
        }
    }
}
