/*
 * Sends the shipper app's requests to one server and turns each encrypted reply into a typed bean.
 * Each public wrapper pairs a fixed endpoint URL built from BASE_URL with a loading flag and a
 * reply class, then hands them to post. post serializes the request bean to JSON with Gson,
 * encrypts it through Des3Util and sends it asynchronously via OkHttps as the form parameter
 * requestData. It then decrypts the reply's responseData field through decode and parses it with
 * Gson before calling HttpResponse. One static field, requestUrl, is shared by all calls and
 * blocks a second appraisal submission until the first one ends.
 */
package com.jalvadex.shipper.http;

import com.ejlchina.okhttps.HttpResult;
import com.ejlchina.okhttps.OkHttps;
import com.ejlchina.okhttps.internal.AsyncHttpTask;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.jalvadex.shipper.http.bean.AccountOrderBean;
import com.jalvadex.shipper.http.bean.AddConsignorBean;
import com.jalvadex.shipper.http.bean.AddressBean;
import com.jalvadex.shipper.http.bean.AreaBean;
import com.jalvadex.shipper.http.bean.AssignDriversBean;
import com.jalvadex.shipper.http.bean.AuthenticationBean;
import com.jalvadex.shipper.http.bean.BankCardListBean;
import com.jalvadex.shipper.http.bean.BankListBean;
import com.jalvadex.shipper.http.bean.BaseBean;
import com.jalvadex.shipper.http.bean.BaseUrlBean;
import com.jalvadex.shipper.http.bean.CarLengthAppearanceBean;
import com.jalvadex.shipper.http.bean.CheckAgentNumBean;
import com.jalvadex.shipper.http.bean.CheckFddAuthBean;
import com.jalvadex.shipper.http.bean.CompareCaptchaBean;
import com.jalvadex.shipper.http.bean.ComplainDetailBean;
import com.jalvadex.shipper.http.bean.ComplainListBean;
import com.jalvadex.shipper.http.bean.ConsignorFeeRatioBean;
import com.jalvadex.shipper.http.bean.ConsignorRemarksBean;
import com.jalvadex.shipper.http.bean.DepositFeeBean;
import com.jalvadex.shipper.http.bean.DictBean;
import com.jalvadex.shipper.http.bean.DriverDetailBean;
import com.jalvadex.shipper.http.bean.GoodsNodeInfoBean;
import com.jalvadex.shipper.http.bean.ImageBean;
import com.jalvadex.shipper.http.bean.InitReceiptInfoBean;
import com.jalvadex.shipper.http.bean.LevelInfoListBean;
import com.jalvadex.shipper.http.bean.LocusInfoBean;
import com.jalvadex.shipper.http.bean.NotSignListBean;
import com.jalvadex.shipper.http.bean.NoticeInfosBean;
import com.jalvadex.shipper.http.bean.OCRBean;
import com.jalvadex.shipper.http.bean.OperatorsCardBean;
import com.jalvadex.shipper.http.bean.OrderDetailBean;
import com.jalvadex.shipper.http.bean.OrdersBean;
import com.jalvadex.shipper.http.bean.PersonalDataBean;
import com.jalvadex.shipper.http.bean.PersonalInfoBean;
import com.jalvadex.shipper.http.bean.ReceiptDataBean;
import com.jalvadex.shipper.http.bean.ReceiptDataImgBean;
import com.jalvadex.shipper.http.bean.TeamInfoBean;
import com.jalvadex.shipper.http.bean.TeamInfoDetailsBean;
import com.jalvadex.shipper.http.bean.TurboOutGoodsListBean;
import com.jalvadex.shipper.http.bean.WaybillDetailBean;
import com.jalvadex.shipper.http.bean.WaybillFeeInfoBean;
import com.jalvadex.shipper.http.bean.WaybillFeeWaitByConsignorBean;
import com.jalvadex.shipper.http.bean.WaybillListBean;
import com.jalvadex.shipper.util.Des3Util;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members: endpoint constants, the shared in-flight marker, the decode helper
 * and the request wrappers. Nothing here depends on an instance.
 */
public class Https {
    /**
     * Holds the URL of a guarded request that has been sent but has not finished; empty means
     * none. post returns early for a URL equal to it, and both the response and completion
     * callbacks reset it to empty when their URL matches. Only the appraisal URL is ever stored
     * here, so that is the only request this marker can drop.
     */
    private static String requestUrl = "";
    /**
     * Server origin, read once at class load from the system property shipper.server, with the
     * literal as the fallback. Every URL_ constant is built from BASE_URL and so follows this
     * value. Setting the property after the class has loaded changes nothing, because the static
     * fields are already fixed by then.
     */
    private static final String URL_HEADER = System.getProperty("shipper.server", "https://203.0.113.10:3001");
    /**
     * Unlike BASE_URL, this value is a fixed literal and does not follow the shipper.server
     * property. It keeps pointing at the default origin even when the property names another
     * server.
     */
    public static final String SEND_URL = "https://203.0.113.10:3001/tax_consignor_app";
    /**
     * Context path shared by every endpoint below. With the default origin, for example, URL_LOGIN
     * resolves to the default host and port followed by
     * /tax_consignor_app/sysUserController/login.action.
     */
    public static final String BASE_URL = URL_HEADER + "/tax_consignor_app";
    public static final String OPERATORS_NUM = "O002";

    /**
     * Endpoint constants are plain string concatenations evaluated at class load. Each one is
     * passed unchanged to post by a wrapper below, and post compares them by string equality for
     * its repeat guard, so two constants with the same text would share that guard.
     */
    public static final String URL_GET_CAR_LENGTH_APPEARANCE = BASE_URL + "/pmscarinfoController/getCarLengthAndAppearance.action";
    public static final String URL_GET_PROVINCE = BASE_URL + "/pmsprovincecityarea/getProvince.action";
    public static final String URL_GET_CITY = BASE_URL + "/pmsprovincecityarea/getCity.action";
    public static final String URL_GET_AREA = BASE_URL + "/pmsprovincecityarea/getArea.action";

    public static final String URL_TURBO_OUT_GOODS_LIST = BASE_URL + "/pmsgrabsheet/turboOutGoodsList.action";

    /**
     * The captcha and login endpoints are reached through getSendCaptchaResult,
     * getCompareCaptchaResult and getLoginResult. All three set the loading tag.
     */
    public static final String URL_SEND_CAPTCHA = BASE_URL + "/pmscommsmscaptcha/sendCaptcha.action";
    public static final String URL_COMPARE_CAPTCHA = BASE_URL + "/sysUserController/compareCaptcha.action";
    public static final String URL_LOGIN = BASE_URL + "/sysUserController/login.action";
    public static final String URL_CHECK_AGENT_NUM = BASE_URL + "/sysUserController/checkAgentNum.action";

    public static final String URL_BDY_OCR = BASE_URL + "/pmsimage/bdyOCR.action";
    public static final String URL_AUTHENTICATION = BASE_URL + "/pmsimage/authentication.action";

    public static final String URL_ADD_CONSIGNOR = BASE_URL + "/pmsconsignorinfo/addconsignor.action";

    public static final String URL_PERSONAL_DATA = BASE_URL + "/pmsconsignorinfo/personalData.action";
    public static final String URL_PERSONAL_INFO = BASE_URL + "/pmsconsignorinfo/getPersonalInfo.action";
    public static final String URL_UPDATE_YYZZ = BASE_URL + "/pmsconsignorinfo/updateyyzz.action";
    public static final String URL_UPDATE_LINKMAN = BASE_URL + "/pmsconsignorinfo/updateLinkman.action";
    public static final String URL_UPDATE_CONSIGNOR = BASE_URL + "/pmsconsignorinfo/updateconsignor.action";
    public static final String URL_UPDATE_COMPANY = BASE_URL + "/pmsconsignorinfo/updateCompany.action";
    public static final String URL_UPDATE_PHONE = BASE_URL + "/pmsconsignorinfo/updatePhone.action";

    public static final String URL_ADD_RECEIPT_INFO = BASE_URL + "/pmsconsignorreceiptinfo/addReceiptInfo.action";
    public static final String URL_ADD_RECEIPT_MAILING = BASE_URL + "/pmsconsignorreceiptmailing/addReceiptMailing.action";

    public static final String URL_ACCOUNT_PAY = BASE_URL + "/pmsorder/accountPay.action";
    public static final String URL_GET_ORDERS = BASE_URL + "/pmsorder/getOrders.action";
    public static final String URL_GET_ORDER_DETAIL = BASE_URL + "/pmsorder/getOrderDetail.action";

    public static final String URL_GET_ACCOUNT_ORDER = BASE_URL + "/userInfo/getAccountOrder.action";
    public static final String URL_GET_OPERATORS_CARD = BASE_URL + "/userInfo/getOperatorsCard.action";
    public static final String URL_PAYMENT_WITHDRAW = BASE_URL + "/userInfo/paymentWithdraw.action";
    public static final String URL_ADD_RECHARGE = BASE_URL + "/userInfo/addRecharge.action";
    public static final String URL_GET_MY_BANK_CARD_LIST = BASE_URL + "/userInfo/getMyBankCardList.action";
    public static final String URL_GET_BANK_LIST = BASE_URL + "/pmsSupportBankInfo/getBandkList.action";

    public static final String URL_ADD_BANK_INFO = BASE_URL + "/userInfo/addBankInfo.action";
    public static final String URL_DEL_BANK_INFO = BASE_URL + "/userInfo/delBankInfo.action";
    public static final String URL_GET_INIT_RECEIPT_INFO = BASE_URL + "/userInfo/getInitReceiptInfo.action";
    public static final String URL_USER_ADD_RECEIPT_INFO = BASE_URL + "/userInfo/addReceiptInfo.action";
    public static final String URL_GET_RECEIPT_DATA = BASE_URL + "/userInfo/getReceiptData.action";
    public static final String URL_GET_RECEIPT_DATA_IMG = BASE_URL + "/userInfo/getReceiptDataImg.action";

    public static final String URL_GET_WAYBILL_FEE_INFO = BASE_URL + "/userInfo/getWaybillFeeInfo.action";
    public static final String URL_GET_DEPOSIT_FEE = BASE_URL + "/userInfo/getDepositFee.action";
    public static final String URL_GET_DEPOSIT_NODE_LIST = BASE_URL + "/pmsgoodssourceinfo/getDepositNodeList.action";
    public static final String URL_GET_TEAM_INFO_AMOUNT_LIST = BASE_URL + "/userInfo/getTeamInfoAmountList.action";
    public static final String URL_PAY_TEAM_FEE = BASE_URL + "/pmswaybillinfo/payTeamFee.action";

    public static final String URL_GET_TEAM_INFO = BASE_URL + "/userInfo/getTeamInfo.action";
    public static final String URL_GET_TEAM_INFO_DETAILS = BASE_URL + "/userInfo/getTeamInfoDetails.action";
    public static final String URL_ADD_TEAM_INFO = BASE_URL + "/userInfo/addTeamInfo.action";
    public static final String URL_UPDATE_TEAM_INFO = BASE_URL + "/userInfo/updateTeamInfo.action";
    public static final String URL_DEL_TEAM_INFO = BASE_URL + "/userInfo/delTeamInfo.action";

    public static final String URL_SUBMIT_SUGGESTION= BASE_URL + "/assistsuggestioninfo/submitSuggestions.action";

    public static final String URL_PAY_DEPOSIT_FEE = BASE_URL + "/PayDepositFee/returnDeposit.action";
    public static final String URL_PAY_WAYBILL_FEE = BASE_URL + "/pmswaybillinfo/payWaybillFee.action";


    public static final String URL_GET_LEVEL_INFO_LIST = BASE_URL + "/assistappraiseinfo/getlevelInfoList.action";
    /**
     * This is the one endpoint that post recognises by the suffix of its path for the repeat
     * guard. If this path is renamed without changing the suffix check in post, the guard no
     * longer applies to it.
     */
    public static final String URL_ADD_CARRIER_APPRAISE = BASE_URL + "/assistappraiseinfo/addcarrierAppraise.action";
    public static final String URL_GET_ALL_LIST = BASE_URL + "/pmsgoodssourceinfo/getAllList.action";
    public static final String URL_GET_NOT_SIGN_LIST = BASE_URL + "/pmsgoodssourceinfo/getNotSignList.action";
    public static final String URL_GET_WAYBILL_INFO_MOVE_LIST = BASE_URL + "/pmswaybillinfo/getWaybillInfoMoveList.action";
    public static final String URL_GET_WAYBILL_FEE_WAIT_BY_CONSIGNOR = BASE_URL + "/pmswaybillinfo/getWaybillFeeWaitByConsignor.action";
    public static final String URL_WAYBILL_APPRAISE_WAIT_LIST = BASE_URL + "/pmswaybillinfo/getWaybillAppraiseWaitByConsignor.action";
    public static final String URL_GET_LOCUS_INFO = BASE_URL + "/pmsgoodssourceinfo/getLocusInfoByCarNum.action";
    public static final String URL_GET_GOOD_BILL_INFO = BASE_URL + "/pmsgoodssourceinfo/getGoodBillInfo.action";
    public static final String URL_GET_GOODS_NODE_INFO_LIST = BASE_URL + "/pmsgoodssourceinfo/getGoodsNodeInfoList.action";
    public static final String URL_GET_PDF = BASE_URL + "/pmsgoodssourceinfo/getAgreementPdfUrl.action";
    public static final String URL_DEL_GOODS_INFO = BASE_URL + "/pmsgoodssourceinfo/deleteGoodsInfo.action";
    public static final String URL_UPDATE_GOODS_INFO = BASE_URL + "/pmsgoodssourceinfo/updateGoodsInfo.action";
    public static final String URL_APPOINT_DRIVER_JUDGE_PLAN_DATE = BASE_URL + "/pmsgoodssourceinfo/appointDriverJudgePlanDate.action";
    public static final String URL_UPDATE_GOODS_SOURCE_DRIVER = BASE_URL + "/pmsgoodssourceinfo/updateGoodsSourceDriver.action";
    public static final String URL_GET_IMAGE = BASE_URL + "/pmsgoodssourceinfo/getImgage.action";
    public static final String URL_GET_DRIVER_INFO = BASE_URL + "/pmsgoodssourceinfo/getDriverInfo.action";

    public static final String URL_ADD_CONSIGNOR_REMARKS = BASE_URL + "/pmsgrabsheet/addConsignorRemark.action";
    public static final String URL_SELECT_CONSIGNOR_REMARKS = BASE_URL + "/pmsgrabsheet/selectConsignorRemarks.action";
    public static final String URL_UPDATE_CONSIGNOR_REMARKS = BASE_URL + "/pmsgrabsheet/updateConsignorRemarks.action";

    public static final String URL_SELECT_ADDRESS = BASE_URL + "/pmsgrabsheet/selectAddress.action";
    public static final String URL_Add_ADDRESS = BASE_URL + "/pmsgrabsheet/addAddress.action";
    public static final String URL_UPDATE_ADDRESS = BASE_URL + "/pmsgrabsheet/updateAddress.action";

    public static final String URL_GET_DICT = BASE_URL + "/pmsdictionaryusers/getDict.action";
    public static final String URL_NOTICE_INFOS = BASE_URL + "/pmsgrabsheet/selectNoticeInfos.action";
    public static final String URL_OPEN_NOTICE_INFO = BASE_URL + "/pmsgrabsheet/onOpenNoticeInfo.action";

    public static final String URL_CHECK_FDD_AUTH = BASE_URL + "/pmsgrabsheet/checkFddAuth.action";
    public static final String URL_ADD_GOODS_SOURCE = BASE_URL + "/pmsgrabsheet/addGoodsSource.action";

    public static final String URL_CONSIGNOR_FEE_RATIO = BASE_URL + "/pmsgrabsheet/getConsignorFeeRatio.action";

    public static final String URL_GET_COMPLAIN_LIST = BASE_URL + "/userInfo/getComplainList.action";
    public static final String URL_GET_COMPLAIN_DETAIL = BASE_URL + "/userInfo/complainDetails.action";
    public static final String URL_ADD_COMPLAIN_CONSIGNOR_INFO = BASE_URL + "/assistcomplaininfo/addComplainConsignorInfo.action";

    public static final String URL_ADD_RE_CONSIGNOR_CARRIER = BASE_URL + "/pmsgrabsheet/addReConsignorCarrier.action";
    public static final String URL_SELECT_ASSIGN_DRIVERS = BASE_URL + "/pmsgrabsheet/selectAssignDrivers.action";

    /**
     * Reads the response body as a JSON object, takes its responseData field as text and passes it
     * to Des3Util.decode, then logs the plaintext before returning it. A body that is not a JSON
     * object, or one that has no responseData key, makes org.json throw JSONException. That
     * exception is printed and turned into a null return, which post reports as a failure.
     */
    private static String decode(HttpResult result) {
        try {
            JSONObject object = new JSONObject(result.getBody().toString());
            String decode = Des3Util.decode(object.get("responseData").toString());
            // Logs the whole decrypted reply, so every decoded response body reaches the logger at
            // debug level.
            Logger.d(decode);
            return decode;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shared path for every wrapper. object is bound to the OkHttps task, bean becomes the
     * encrypted requestData form parameter, isLoad adds the LOADING tag, and t is the reply class
     * used as Gson's target. The method returns at once, and the reply arrives later through the
     * callbacks set on the task. Wrappers pass a Class such as BaseBean.class, which Gson accepts
     * as a Type because Class implements Type.
     */
    public static <T> void post(Object object, Object bean, String url, boolean isLoad, HttpResponse response, T t) {
        // A URL equal to the stored marker is dropped with no request and no callback, so the
        // caller's HttpResponse is never told about it. Only the appraisal URL is ever stored, so
        // the case that lands here is a second appraisal call made before the first one has ended.
        if (url.equals(requestUrl)){
            return;
        }
        // Guards the appraisal request against being sent again while still pending
        if (url.endsWith("/assistappraiseinfo/addcarrierAppraise.action")) {
            // endsWith is used rather than equals, so the appraisal URL matches whatever origin
            // shipper.server supplies. The marker is set before the task is built, so any call
            // with the same URL in the same window is stopped by the check above.
            requestUrl = url;
        }
        // Prints every requested URL to standard output before the body is built, whether or not
        // the call is guarded.
        System.out.println("访问地址："+url);
        // Gson serializes the bean's fields to JSON, and Des3Util.encode turns that text into the
        // single form value sent. No other body parameter is added here.
        String s = Des3Util.encode(new Gson().toJson(bean));
        // async only builds the task. Nothing is sent until post() is called at the end of the
        // chain below, after both callbacks have been attached.
        AsyncHttpTask task = OkHttps.async(url);
        // bind ties the task to the caller's object, which is the o argument of each wrapper.
        // requestData is the only form field the request carries.
        task.bind(object).addBodyPara("requestData", s);
        // Only requests with isLoad true carry the LOADING tag; with false the task stays
        // untagged. The tag is not read anywhere in this class.
        if (isLoad) {
            task.tag("LOADING");
        }
        // Runs for any HTTP response, successful or not. The marker is cleared first, so the
        // appraisal guard lifts as soon as a reply arrives and before the caller's callback runs.
        // That callback can therefore start a new appraisal at once.
        task.setOnResponse((HttpResult result) -> {
            if (url.equals(requestUrl)) {
                requestUrl = "";
            }
            // Logs the URL again when its reply arrives, which lets each request be paired with
            // its response in the log.
            Logger.d(url);
            // isSuccessful checks only the HTTP status. An error status goes straight to onFailed
            // without the body being read or decrypted.
            if (result.isSuccessful()) {
                String s1 = decode(result);
                // A null from decode means the body was not JSON or had no responseData. That case
                // is reported through onFailed rather than passed to Gson.
                if (s1 != null) {
                    // Gson builds an instance of the wrapper's reply class from the decrypted
                    // JSON. For example, getLoginResult passes BaseBean.class, so onSuccess
                    // receives a BaseBean.
                    T parse = new Gson().fromJson(s1, (Type) t);
                    response.onSuccess(parse);
                } else {
                    response.onFailed();
                }
            } else {
                response.onFailed();
            }
        }).setOnComplete((HttpResult.State state) -> {
            if (url.equals(requestUrl)) {
                requestUrl = "";
            }
        }).post();
    }

    /**
     * Every wrapper below only picks a URL constant, the loading flag and the reply class, then
     * delegates to post. Encryption, the repeat guard and failure handling therefore work the same
     * way for all of them. This one sets the loading tag and expects only the common BaseBean
     * reply.
     */
    public static void getSendCaptchaResult(Object o, Object bean, HttpResponse response) {
        String url = URL_SEND_CAPTCHA;
        post(o, bean, url, true, response, BaseBean.class);
    }

    /**
     * Parses into CompareCaptchaBean rather than BaseBean, so the caller receives the
     * compare-specific reply shape.
     */
    public static void getCompareCaptchaResult(Object o, Object bean, HttpResponse response) {
        String url = URL_COMPARE_CAPTCHA;
        post(o, bean, url, true, response, CompareCaptchaBean.class);
    }

    /**
     * Login also uses BaseBean. The bean argument is whatever object the caller builds, and its
     * fields are serialized into requestData.
     */
    public static void getLoginResult(Object o, Object bean, HttpResponse response) {
        String url = URL_LOGIN;
        post(o, bean, url, true, response, BaseBean.class);
    }

    /**
     * Both the OCR call and the authentication call below set the loading tag, and each parses
     * into its own reply class.
     */
    public static void getOCRResult(Object o, Object bean, HttpResponse response) {
        String url = URL_BDY_OCR;
        post(o, bean, url, true, response, OCRBean.class);
    }

    public static void getAuthenticationResult(Object o, Object bean, HttpResponse response) {
        String url = URL_AUTHENTICATION;
        post(o, bean, url, true, response, AuthenticationBean.class);
    }

    /**
     * Parses the agent-number check into CheckAgentNumBean and sets the loading tag.
     */
    public static void getCheckAgentNumResult(Object o, Object bean, HttpResponse response) {
        String url = URL_CHECK_AGENT_NUM;
        post(o, bean, url, true, response, CheckAgentNumBean.class);
    }

    /**
     * Adding a consignor is the one registration step here with its own reply class,
     * AddConsignorBean. The profile updates that follow use BaseBean.
     */
    public static void getAddConsignorResult(Object o, Object bean, HttpResponse response) {
        String url = URL_ADD_CONSIGNOR;
        post(o, bean, url, true, response, AddConsignorBean.class);
    }

    public static void getUpdateYYZZResult(Object o, Object bean, HttpResponse response) {
        String url = URL_UPDATE_YYZZ;
        post(o, bean, url, true, response, BaseBean.class);
    }

    public static void getUpdateLinkmanResult(Object o, Object bean, HttpResponse response) {
        String url = URL_UPDATE_LINKMAN;
        post(o, bean, url, true, response, BaseBean.class);
    }

    public static void getUpdateConsignorResult(Object o, Object bean, HttpResponse response) {
        String url = URL_UPDATE_CONSIGNOR;
        post(o, bean, url, true, response, BaseBean.class);
    }

    /**
     * Profile reads such as this one and getPersonalData pass false, so they run without the
     * LOADING tag. Most of the write and payment calls below pass true.
     */
    public static void getPersonalInfo(Object o, Object bean, HttpResponse response) {
        String url = URL_PERSONAL_INFO;
        post(o, bean, url, false, response, PersonalInfoBean.class);
    }

    public static void getPersonalData(Object o, Object bean, HttpResponse response) {
        String url = URL_PERSONAL_DATA;
        post(o, bean, url, false, response, PersonalDataBean.class);
    }

    public static void getUpdateCompanyResult(Object o, Object bean, HttpResponse response) {
        String url = URL_UPDATE_COMPANY;
        post(o, bean, url, true, response, BaseBean.class);
    }

    public static void getUpdatePhoneResult(Object o, Object bean, HttpResponse response) {
        String url = URL_UPDATE_PHONE;
        post(o, bean, url, true, response, BaseBean.class);
    }

    /**
     * Posts to the pmsconsignorreceiptinfo endpoint. getUserAddReceiptInfoResult further down
     * posts to a different userInfo endpoint, although both use BaseBean.
     */
    public static void getAddReceiptInfoResult(Object o, Object bean, HttpResponse response) {
        String url = URL_ADD_RECEIPT_INFO;
        post(o, bean, url, true, response, BaseBean.class);
    }

    public static void getAddReceiptMailingResult(Object o, Object bean, HttpResponse response) {
        String url = URL_ADD_RECEIPT_MAILING;
        post(o, bean, url, true, response, BaseBean.class);
    }

    /**
     * Account-order and operators-card reads run untagged and parse into their own classes.
     */
    public static void getAccountOrderResult(Object o, Object bean, HttpResponse response) {
        String url = URL_GET_ACCOUNT_ORDER;
        post(o, bean, url, false, response, AccountOrderBean.class);
    }

    public static void getOperatorsCardResult(Object o, Object bean, HttpResponse response) {
        String url = URL_GET_OPERATORS_CARD;
        post(o, bean, url, false, response, OperatorsCardBean.class);
    }

    /**
     * Withdrawal and recharge both set the loading tag and report only through BaseBean.
     */
    public static void getPaymentWithdraw(Object o, Object bean, HttpResponse response) {
        String url = URL_PAYMENT_WITHDRAW;
        post(o, bean, url, true, response, BaseBean.class);
    }

    public static void getAddRechargeResult(Object o, Object bean, HttpResponse response) {
        String url = URL_ADD_RECHARGE;
        post(o, bean, url, true, response, BaseBean.class);
    }

    /**
     * The user's own card list and the supported bank list are separate untagged reads with
     * separate reply classes.
     */
    public static void getMyBankCardList(Object o, Object bean, HttpResponse response) {
        String url = URL_GET_MY_BANK_CARD_LIST;
        post(o, bean, url, false, response, BankCardListBean.class);
    }

    public static void getBankList(Object o, Object bean, HttpResponse response) {
        String url = URL_GET_BANK_LIST;
        post(o, bean, url, false, response, BankListBean.class);
    }

    /**
     * Adding and deleting a bank card set the loading tag and return BaseBean.
     */
    public static void getAddBankInfoResult(Object o, Object bean, HttpResponse response) {
        String url = URL_ADD_BANK_INFO;
        post(o, bean, url, true, response, BaseBean.class);
    }

    public static void getDelBankInfoResult(Object o, Object bean, HttpResponse response) {
        String url = URL_DEL_BANK_INFO;
        post(o, bean, url, true, response, BaseBean.class);
    }

    /**
     * Of the receipt reads, this one and getReceiptDataResult run untagged.
     * getReceiptDataImgResult is the receipt read that sets the loading tag.
     */
    public static void getInitReceiptInfoResult(Object o, Object bean, HttpResponse response) {
        String url = URL_GET_INIT_RECEIPT_INFO;
        post(o, bean, url, false, response, InitReceiptInfoBean.class);
    }

    public static void getUserAddReceiptInfoResult(Object o, Object bean, HttpResponse response) {
        String url = URL_USER_ADD_RECEIPT_INFO;
        post(o, bean, url, true, response, BaseBean.class);
    }

    public static void getReceiptDataResult(Object o, Object bean, HttpResponse response) {
        String url = URL_GET_RECEIPT_DATA;
        post(o, bean, url, false, response, ReceiptDataBean.class);
    }

    /**
     * A read that still sets the loading tag, unlike the other receipt reads.
     */
    public static void getReceiptDataImgResult(Object o, Object bean, HttpResponse response) {
        String url = URL_GET_RECEIPT_DATA_IMG;
        post(o, bean, url, true, response, ReceiptDataImgBean.class);
    }

    /**
     * getTeamInfoAmountList parses into this same WaybillFeeInfoBean class, so both replies end up
     * in one class.
     */
    public static void getWaybillFeeInfoResult(Object o, Object bean, HttpResponse response) {
        String url = URL_GET_WAYBILL_FEE_INFO;
        post(o, bean, url, false, response, WaybillFeeInfoBean.class);
    }

    public static void getDepositFeeResult(Object o, Object bean, HttpResponse response) {
        String url = URL_GET_DEPOSIT_FEE;
        post(o, bean, url, false, response, DepositFeeBean.class);
    }

    /**
     * Parses into GoodsNodeInfoBean, the same class getGoodsNodeInfo uses for the goods node list.
     */
    public static void getDepositNodeList(Object o, Object bean, HttpResponse response) {
        String url = URL_GET_DEPOSIT_NODE_LIST;
        post(o, bean, url, false, response, GoodsNodeInfoBean.class);
    }

    public static void getTeamInfoAmountList(Object o, Object bean, HttpResponse response) {
        String url = URL_GET_TEAM_INFO_AMOUNT_LIST;
        post(o, bean, url, false, response, WaybillFeeInfoBean.class);
    }

    /**
     * Team fee payment posts to a pmswaybillinfo endpoint although its amount list comes from
     * userInfo. It sets the loading tag.
     */
    public static void getPayTeamFee(Object o, Object bean, HttpResponse response) {
        String url = URL_PAY_TEAM_FEE;
        post(o, bean, url, true, response, BaseBean.class);
    }

    public static void getTeamInfoDetails(Object o, Object bean, HttpResponse response) {
        String url = URL_GET_TEAM_INFO_DETAILS;
        post(o, bean, url, false, response, TeamInfoDetailsBean.class);
    }

    /**
     * Team reads run untagged, and the team add, update and delete calls that follow set the tag.
     */
    public static void getTeamInfoResult(Object o, Object bean, HttpResponse response) {
        String url = URL_GET_TEAM_INFO;
        post(o, bean, url, false, response, TeamInfoBean.class);
    }

    public static void getAddTeamInfoResult(Object o, Object bean, HttpResponse response) {
        String url = URL_ADD_TEAM_INFO;
        post(o, bean, url, true, response, BaseBean.class);
    }

    public static void getUpdateTeamInfoResult(Object o, Object bean, HttpResponse response) {
        String url = URL_UPDATE_TEAM_INFO;
        post(o, bean, url, true, response, BaseBean.class);
    }

    public static void getDelTeamInfoResult(Object o, Object bean, HttpResponse response) {
        String url = URL_DEL_TEAM_INFO;
        post(o, bean, url, true, response, BaseBean.class);
    }

    public static void getSubmitSuggestionResult(Object o, Object bean, HttpResponse response) {
        String url = URL_SUBMIT_SUGGESTION;
        post(o, bean, url, true, response, BaseBean.class);
    }

    /**
     * Posts to the returnDeposit action under the PayDepositFee path and returns BaseBean with the
     * loading tag.
     */
    public static void getPayDepositFeeResult(Object o, Object bean, HttpResponse response) {
        String url = URL_PAY_DEPOSIT_FEE;
        post(o, bean, url, true, response, BaseBean.class);
    }

    public static void getPayWaybillFeeResult(Object o, Object bean, HttpResponse response) {
        String url = URL_PAY_WAYBILL_FEE;
        post(o, bean, url, true, response, BaseBean.class);
    }

    /**
     * Account payment goes to the pmsorder endpoint. The order list and detail reads after it run
     * untagged.
     */
    public static void getAccountPayResult(Object o, Object bean, HttpResponse response) {
        String url = URL_ACCOUNT_PAY;
        post(o, bean, url, true, response, BaseBean.class);
    }

    public static void getOrders(Object o, Object bean, HttpResponse response) {
        String url = URL_GET_ORDERS;
        post(o, bean, url, false, response, OrdersBean.class);
    }

    public static void getOrderDetail(Object o, Object bean, HttpResponse response) {
        String url = URL_GET_ORDER_DETAIL;
        post(o, bean, url, false, response, OrderDetailBean.class);
    }

    /**
     * The all-goods list and the appraisal-wait list below both parse into WaybillListBean.
     */
    public static void getAllList(Object o, Object bean, HttpResponse response) {
        String url = URL_GET_ALL_LIST;
        post(o, bean, url, false, response, WaybillListBean.class);
    }

    public static void getNoAppraiseList(Object o, Object bean, HttpResponse response) {
        String url = URL_WAYBILL_APPRAISE_WAIT_LIST;
        post(o, bean, url, false, response, WaybillListBean.class);
    }


    /**
     * This not-signed list and getWaybillInfoMoveList both parse into NotSignListBean.
     */
    public static void getNotSignList(Object o, Object bean, HttpResponse response) {
        String url = URL_GET_NOT_SIGN_LIST;
        post(o, bean, url, false, response, NotSignListBean.class);
    }

    public static void getWaybillInfoMoveList(Object o, Object bean, HttpResponse response) {
        String url = URL_GET_WAYBILL_INFO_MOVE_LIST;
        post(o, bean, url, false, response, NotSignListBean.class);
    }

    public static void getWaybillFeeWaitByConsignor(Object o, Object bean, HttpResponse response) {
        String url = URL_GET_WAYBILL_FEE_WAIT_BY_CONSIGNOR;
        post(o, bean, url, false, response, WaybillFeeWaitByConsignorBean.class);
    }

    /**
     * Track lookup by car number parses into LocusInfoBean and runs untagged.
     */
    public static void getLocusInfo(Object o, Object bean, HttpResponse response) {
        String url = URL_GET_LOCUS_INFO;
        post(o, bean, url, false, response, LocusInfoBean.class);
    }

    /**
     * The goods bill read parses into WaybillDetailBean.
     */
    public static void getGoodBillInfo(Object o, Object bean, HttpResponse response) {
        String url = URL_GET_GOOD_BILL_INFO;
        post(o, bean, url, false, response, WaybillDetailBean.class);
    }

    public static void getGoodsNodeInfo(Object o, Object bean, HttpResponse response) {
        String url = URL_GET_GOODS_NODE_INFO_LIST;
        post(o, bean, url, false, response, GoodsNodeInfoBean.class);
    }

    /**
     * BaseUrlBean is the reply class here and for the goods update, driver update and
     * add-goods-source calls.
     */
    public static void getPDFUrl(Object o, Object bean, HttpResponse response) {
        String url = URL_GET_PDF;
        post(o, bean, url, false, response, BaseUrlBean.class);
    }

    /**
     * Deleting goods info returns only BaseBean, unlike the goods update that follows.
     */
    public static void getDelGoodsInfoResult(Object o, Object bean, HttpResponse response) {
        String url = URL_DEL_GOODS_INFO;
        post(o, bean, url, true, response, BaseBean.class);
    }

    public static void getUpdateGoodBillInfo(Object o, Object bean, HttpResponse response) {
        String url = URL_UPDATE_GOODS_INFO;
        post(o, bean, url, true, response, BaseUrlBean.class);
    }

    /**
     * The plan-date check for appointing a driver sets the loading tag and returns BaseBean.
     */
    public static void getAppointDriverJudgeResult(Object o, Object bean, HttpResponse response) {
        String url = URL_APPOINT_DRIVER_JUDGE_PLAN_DATE;
        post(o, bean, url, true, response, BaseBean.class);
    }

    public static void getUpdateGoodSourceDriver(Object o, Object bean, HttpResponse response) {
        String url = URL_UPDATE_GOODS_SOURCE_DRIVER;
        post(o, bean, url, true, response, BaseUrlBean.class);
    }

    public static void getLevelInfoList(Object o, Object bean, HttpResponse response) {
        String url = URL_GET_LEVEL_INFO_LIST;
        post(o, bean, url, false, response, LevelInfoListBean.class);
    }

    /**
     * The appraisal submission is the only call the repeat guard in post covers, keyed on this
     * URL's suffix, and it runs untagged. While one submission is in flight, another call here
     * returns with no callback.
     */
    public static void getAddCarrierAppraiseResult(Object o, Object bean, HttpResponse response) {
        String url = URL_ADD_CARRIER_APPRAISE;
        post(o, bean, url, false, response, BaseBean.class);
    }

    /**
     * Complaint submission runs untagged. The complaint list and detail reads after it use their
     * own classes.
     */
    public static void getAddComplainResult(Object o, Object bean, HttpResponse response) {
        String url = URL_ADD_COMPLAIN_CONSIGNOR_INFO;
        post(o, bean, url, false, response, BaseBean.class);
    }

    public static void getComplainList(Object o, Object bean, HttpResponse response) {
        String url = URL_GET_COMPLAIN_LIST;
        post(o, bean, url, false, response, ComplainListBean.class);
    }

    public static void getComplainDetail(Object o, Object bean, HttpResponse response) {
        String url = URL_GET_COMPLAIN_DETAIL;
        post(o, bean, url, false, response, ComplainDetailBean.class);
    }

    /**
     * Image and driver-info reads run untagged with their own reply classes.
     */
    public static void getImage(Object o, Object bean, HttpResponse response) {
        String url = URL_GET_IMAGE;
        post(o, bean, url, false, response, ImageBean.class);
    }

    public static void getDriverInfo(Object o, Object bean, HttpResponse response) {
        String url = URL_GET_DRIVER_INFO;
        post(o, bean, url, false, response, DriverDetailBean.class);
    }

    /**
     * Province, city and area lookups all parse into AreaBean and run untagged. Which level comes
     * back depends only on the endpoint and the bean the caller sends.
     */
    public static void getProvince(Object o, Object bean, HttpResponse response) {
        String url = URL_GET_PROVINCE;
        post(o, bean, url, false, response, AreaBean.class);
    }

    public static void getCity(Object o, Object bean, HttpResponse response) {
        String url = URL_GET_CITY;
        post(o, bean, url, false, response, AreaBean.class);
    }

    public static void getArea(Object o, Object bean, HttpResponse response) {
        String url = URL_GET_AREA;
        post(o, bean, url, false, response, AreaBean.class);
    }

    /**
     * Dictionary and car length or appearance lookups run untagged.
     */
    public static void getDict(Object o, Object bean, HttpResponse response) {
        String url = URL_GET_DICT;
        post(o, bean, url, false, response, DictBean.class);
    }

    public static void getCarLengthAppearance(Object o, Object bean, HttpResponse response) {
        String url = URL_GET_CAR_LENGTH_APPEARANCE;
        post(o, bean, url, false, response, CarLengthAppearanceBean.class);
    }

    public static void getSelectAddress(Object o, Object bean, HttpResponse response) {
        String url = URL_SELECT_ADDRESS;
        post(o, bean, url, false, response, AddressBean.class);
    }

    /**
     * Adding an address runs untagged, while updating one sets the loading tag. Both return
     * BaseBean.
     */
    public static void getAddAddressResult(Object o, Object bean, HttpResponse response) {
        String url = URL_Add_ADDRESS;
        post(o, bean, url, false, response, BaseBean.class);
    }

    public static void getUpdateAddressResult(Object o, Object bean, HttpResponse response) {
        String url = URL_UPDATE_ADDRESS;
        post(o, bean, url, true, response, BaseBean.class);
    }


    /**
     * The remarks read runs untagged, and the add and update calls that follow set the tag.
     */
    public static void getConsignorRemarks(Object o, Object bean, HttpResponse response) {
        String url = URL_SELECT_CONSIGNOR_REMARKS;
        post(o, bean, url, false, response, ConsignorRemarksBean.class);
    }

    public static void getAddConsignorRemarksResult(Object o, Object bean, HttpResponse response) {
        String url = URL_ADD_CONSIGNOR_REMARKS;
        post(o, bean, url, true, response, BaseBean.class);
    }


    public static void getUpdateConsignorRemarksResult(Object o, Object bean, HttpResponse response) {
        String url = URL_UPDATE_CONSIGNOR_REMARKS;
        post(o, bean, url, true, response, BaseBean.class);
    }

    /**
     * The assign-drivers read parses into AssignDriversBean. The following add call for a
     * re-consignor carrier sets the tag and returns BaseBean.
     */
    public static void getAssignDrivers(Object o, Object bean, HttpResponse response) {
        String url = URL_SELECT_ASSIGN_DRIVERS;
        post(o, bean, url, false, response, AssignDriversBean.class);
    }

    public static void getAddReConsignorCarrier(Object o, Object bean, HttpResponse response) {
        String url = URL_ADD_RE_CONSIGNOR_CARRIER;
        post(o, bean, url, true, response, BaseBean.class);
    }

    /**
     * The fee-ratio read runs untagged and parses into ConsignorFeeRatioBean.
     */
    public static void getConsignorFeeRatio(Object o, Object bean, HttpResponse response) {
        String url = URL_CONSIGNOR_FEE_RATIO;
        post(o, bean, url, false, response, ConsignorFeeRatioBean.class);
    }

    public static void getAddGoodsSourceResult(Object o, Object bean, HttpResponse response) {
        String url = URL_ADD_GOODS_SOURCE;
        post(o, bean, url, true, response, BaseUrlBean.class);
    }

    /**
     * The check runs with the loading tag and parses into CheckFddAuthBean.
     */
    public static void getCheckFddAuthResult(Object o, Object bean, HttpResponse response) {
        String url = URL_CHECK_FDD_AUTH;
        post(o, bean, url, true, response, CheckFddAuthBean.class);
    }

    //通知中心
    public static void getNoticeInfosResult(Object o, Object bean, HttpResponse response) {
        // The notice list read parses into NoticeInfosBean and runs untagged.
        String url = URL_NOTICE_INFOS;
        post(o, bean, url, false, response, NoticeInfosBean.class);
    }

    /**
     * Marking a notice opened runs untagged and reports through BaseBean.
     */
    public static void getOpenNoticeInfo(Object o, Object bean, HttpResponse response) {
        String url = URL_OPEN_NOTICE_INFO;
        post(o, bean, url, false, response, BaseBean.class);
    }

    /**
     * The turbo out-goods list runs untagged and parses into TurboOutGoodsListBean.
     */
    public static void getTurboOutGoodsListResult(Object o, Object bean, HttpResponse response) {
        String url = URL_TURBO_OUT_GOODS_LIST;
        post(o, bean, url, false, response, TurboOutGoodsListBean.class);
    }


}
