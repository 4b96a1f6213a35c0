/*
 * Models the account reply, whose nested Response holds a balance and two lists: bank cards and
 * order entries. There are only getters, so the values come from whatever builds these objects.
 * Any field that is never set stays at its default, which is null for the lists and 0.0 for the
 * balance.
 */
package com.jalvadex.shipper.http.bean;

import java.io.Serializable;
import java.util.List;

public class AccountOrderBean extends BaseBean {
    private Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {
        /**
         * The balance is a double, so sums or comparisons with it carry floating-point rounding.
         */
        private double accountBlalnce;
        private List<BankList> bankList;
        private List<OrderList> orderList;

        public double getAccountBlalnce() {
            return accountBlalnce;
        }

        public List<BankList> getBankList() {
            return bankList;
        }

        public List<OrderList> getOrderList() {
            return orderList;
        }

        /**
         * BankList is the only Serializable nested type in this file, so card entries can go where
         * a Serializable is required and OrderList entries cannot.
         */
        public static class BankList implements Serializable {
            private String settleCard;
            private String headquartersbank;
            private String settlementname;
            private String isDefault;

            public String getSettleCard() {
                return settleCard;
            }

            public String getHeadquartersbank() {
                return headquartersbank;
            }

            public String getSettlementname() {
                return settlementname;
            }

            public String getIsDefault() {
                return isDefault;
            }
        }

        /**
         * Each order entry keeps its status, business type and creation date as strings, so any
         * date or status logic must parse them.
         */
        public static class OrderList {
            private String payStatus;
            private String sysBusinessType;
            private String creationDate;
            private double amount;

            public String getPayStatus() {
                return payStatus;
            }

            public String getSysBusinessType() {
                return sysBusinessType;
            }

            public String getCreationDate() {
                return creationDate;
            }

            public double getAmount() {
                return amount;
            }
        }
    }
}
