/*
 * Models a short account summary reply: one Response with seven string fields and plain accessors.
 * The balance and kkpAmount fields are strings, so numeric use needs parsing and a null check, and
 * setAuthority returns the record for chaining while the other setters return void.
 */
package com.jalvadex.shipper.http.bean;

public class PersonalInfoBean extends BaseBean {

    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response {
        /**
         * A String, not a number; parse it before doing arithmetic, and expect null when the key
         * is absent.
         */
        private String balance;
        private String consignorType;	//托运人类型
        private String phone;	//电话号码
        private String consignorName;	//托运人姓名
        private String kkpAmount;
        private String imgHead;	//用户头像
        private String authority;	//是否实名认证

        public String getAuthority() {
            return authority;
        }

        /**
         * Returns this so a call can be chained, for example new
         * Response().setAuthority("1").getAuthority(); it is the only setter here that does.
         */
        public Response setAuthority(String authority) {
            this.authority = authority;
            return this;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getConsignorType() {
            return consignorType;
        }

        public void setConsignorType(String consignorType) {
            this.consignorType = consignorType;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getConsignorName() {
            return consignorName;
        }

        public void setConsignorName(String consignorName) {
            this.consignorName = consignorName;
        }

        public String getKkpAmount() {
            return kkpAmount;
        }

        public void setKkpAmount(String kkpAmount) {
            this.kkpAmount = kkpAmount;
        }

        public String getImgHead() {
            return imgHead;
        }

        public void setImgHead(String imgHead) {
            this.imgHead = imgHead;
        }
    }
}
