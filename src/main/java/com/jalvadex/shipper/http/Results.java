/*
 * Turns an OkHttps result into response beans. decode() reads the body's responseData string, runs
 * it through Des3Util.decode and returns the plain JSON. Each public method maps that JSON onto
 * its bean with Gson, and a JSON failure yields null all the way through.
 */
package com.jalvadex.shipper.http;

import com.ejlchina.okhttps.HttpResult;
import com.google.gson.Gson;
import com.jalvadex.shipper.http.bean.CompareCaptchaBean;
import com.jalvadex.shipper.http.bean.SendCaptchaBean;
import com.jalvadex.shipper.util.Des3Util;

import org.json.JSONException;
import org.json.JSONObject;

public class Results {

    /**
     * 解析接口返回的数据
     */
    private static String decode(HttpResult result) {
        String decode;
        try {
            String body = result.getBody().toString();
            JSONObject jsonObject1 = new JSONObject(body);
            // A missing responseData key throws JSONException, which is caught and ends in null.
            Object responseData = jsonObject1.get("responseData");
            decode = Des3Util.decode((String) responseData);
            System.out.println("返回结果：" + decode);
            return decode;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 发送短信验证码
     */
    public static SendCaptchaBean sendCaptcha(HttpResult result) {
        String decodeString = Results.decode(result);
        if (decodeString != null) {
            // The decoded text must be JSON shaped like SendCaptchaBean; a null from decode passes
            // through as null.
            return new Gson().fromJson(decodeString, SendCaptchaBean.class);
        }
        return null;
    }

    /**
     * 校验短信验证码
     */
    public static CompareCaptchaBean compareCaptcha(HttpResult result) {
        String decodeString = Results.decode(result);
        if (decodeString != null) {
            return new Gson().fromJson(decodeString, CompareCaptchaBean.class);
        }
        return null;
    }

}
