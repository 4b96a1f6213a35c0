/*
 * Wraps the single "config" SharedPreferences file. It stores the shipper's profile strings,
 * consent and first-run flags, and a set of seen message IDs. The manager, the preferences and one
 * shared editor are static and are created on the first instance call. Every setter writes through
 * that editor and commits at once, so values are on disk before the setter returns. Getters fall
 * back to "" unless noted otherwise.
 */
package com.jalvadex.shipper.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class SPManager {
    /**
     * SP_NAME is an instance field initialized before the constructor body runs, so it already
     * holds "config" here.
     */
    private SPManager(Context context) {
        if (null == mSharedPreferences) {
            mSharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        if (null == editor) {
            editor = mSharedPreferences.edit();
        }
    }

    /**
     * Only the first caller's context is used to open the preferences. Contexts passed later are
     * ignored.
     */
    public static SPManager instance(Context context) {
        if (manager == null)
            manager = new SPManager(context);
        return manager;
    }

    private static SPManager manager;
    private static SharedPreferences mSharedPreferences;
    private static SharedPreferences.Editor editor;
    private static final String BALANCE = "balance";
    private static final String PHONE = "Phone";
    private static final String CONSIGNOR_TYPE = "ConsignorType";
    private static final String CONSIGNOR_NUM = "ConsignorNum";
    private static final String COMPANY_ADDRESS = "companyAddress";
    private static final String COMPANY_NAME = "companyName";
    private static final String CONSIGNOR_NAME = "consignorName";
    private static final String TAX_CERT_ID = "taxCertId";
    private static final String FIRST = "FIRST";
    private static final String AGREE = "Agree";
    private static final String STATUS = "status";
    private static final String MSG_LIST = "msgList";
    // 保存数据的文件名
    private final String SP_NAME = "config";

    /**
     * Resets nine string keys to "" but leaves the agree and first-run flags and the message set.
     * Because the keys now exist, getConsignorType returns "" afterwards instead of "user".
     */
    public void clear() {
        editor.putString(STATUS, "");
        editor.putString(CONSIGNOR_NUM, "");
        editor.putString(CONSIGNOR_NAME, "");
        editor.putString(CONSIGNOR_TYPE, "");
        editor.putString(COMPANY_NAME, "");
        editor.putString(TAX_CERT_ID, "");
        editor.putString(COMPANY_ADDRESS, "");
        editor.putString(BALANCE, "");
        editor.putString(PHONE, "");
        editor.commit();
    }

    public String getConsignorNum() {
        // 特定手机号固定返回指定货主编号
        if ("13800000000".equals(getPhone())) {
            return "Pa0000381";
        }
        return mSharedPreferences.getString(CONSIGNOR_NUM, "");
    }

    public void setAgree(boolean agree) {
        editor.putBoolean(AGREE, agree);
        editor.commit();
    }

    public boolean isAgree() {
        return mSharedPreferences.getBoolean(AGREE, false);
    }

    public void setFirst(boolean first) {
        editor.putBoolean(FIRST, first);
        editor.commit();
    }

    public boolean isFirst() {
        // Defaults to true, so a fresh install counts as the first run until setFirst(false) is
        // called.
        return mSharedPreferences.getBoolean(FIRST, true);
    }

    public void setTaxCertId(String taxCertId) {
        editor.putString(TAX_CERT_ID, taxCertId);
        editor.commit();
    }

    public String getTaxCertId() {
        return mSharedPreferences.getString(TAX_CERT_ID, "");
    }

    public void setCompanyName(String companyName) {
        editor.putString(COMPANY_NAME, companyName);
        editor.commit();
    }

    public String getCompanyAddress() {
        return mSharedPreferences.getString(COMPANY_ADDRESS, "");
    }

    public void setCompanyAddress(String companyAddress) {
        editor.putString(COMPANY_ADDRESS, companyAddress);
        editor.commit();
    }

    public String getCompanyName() {
        return mSharedPreferences.getString(COMPANY_NAME, "");
    }

    public void setConsignorNum(String consignorNum) {
        editor.putString(CONSIGNOR_NUM, consignorNum);
        editor.commit();
    }

    public void setStatus(String status) {
        editor.putString(STATUS, status);
        editor.commit();
    }

    public String getStatus() {
        return mSharedPreferences.getString(STATUS, "");
    }

    public void setConsignorName(String consignorName) {
        editor.putString(CONSIGNOR_NAME, consignorName);
        editor.commit();
    }

    public String getConsignorName() {
        return mSharedPreferences.getString(CONSIGNOR_NAME, "");
    }

    public void setConsignorType(String type) {
        editor.putString(CONSIGNOR_TYPE, type);
        editor.commit();
    }

    public String getConsignorType() {
        // "user" is returned only when the key has never been written.
        return mSharedPreferences.getString(CONSIGNOR_TYPE, "user");
    }

    public void setBalance(String balance) {
        editor.putString(BALANCE, balance);
        editor.commit();
    }

    public String getBalance() {
        return mSharedPreferences.getString(BALANCE, "");
    }

    public void setPhone(String phone) {
        editor.putString(PHONE, phone);
        editor.commit();
    }

    public String getPhone() {
        return mSharedPreferences.getString(PHONE, "");
    }

    public void addMsgId(String msgId){
        // The set returned by getStringSet must not be modified, so a copy is made and then
        // written back. Adding an ID that is already present leaves the set unchanged.
        Set<String> msgList = new HashSet<>(getMsgList());
        msgList.add(msgId);
        editor.putStringSet(MSG_LIST,msgList);
        editor.commit();
    }

    public Set<String> getMsgList(){
        // A new empty set is the default, so callers never get null.
        return mSharedPreferences.getStringSet(MSG_LIST,new HashSet<>());
    }

}
