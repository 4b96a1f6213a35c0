package com.jalvadex.shipper.http.bean;

/**
 * Adds no members; everything it carries comes from BaseBean.
 */
public class SendCaptchaBean extends BaseBean {
}
