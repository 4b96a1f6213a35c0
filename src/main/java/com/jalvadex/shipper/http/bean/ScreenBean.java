/*
 * Stores twenty independent String values, each with a getter and a setter that returns this so
 * the setters can chain. Four of them (djlxCode, djztCode, zhfwCode, xhfwCode) sit beside a
 * same-named field without the suffix, and the two are never synchronized. Unlike the other beans
 * here, it neither extends BaseBean nor implements Serializable.
 */
package com.jalvadex.shipper.http.bean;

public class ScreenBean {
    /**
     * 登记类型code
     */
    private String djlxCode;
    /**
     * 登记状态code
     */
    private String djztCode;
    /**
     * 装货方式code
     */
    private String zhfwCode;
    /**
     * 卸货方式code
     */
    private String xhfwCode;
    /**
     * 运单类型
     */
    private String ydlx;
    /**
     * 车牌号
     */
    private String cph;
    /**
     * 装货方式序号
     */
    private String zhfw;
    /**
     * 卸货方式序号
     */
    private String xhfw;
    /**
     * 发布时间
     */
    private String fbsj;
    /**
     * 起始时间
     */
    private String qssj;
    /**
     * 运费状态
     */
    private String yfzt;
    /**
     * 类型
     */
    private String lx;
    /**
     * 发货企业
     */
    private String fhqy;
    /**
     * 承运商名称
     */
    private String cdzxm;
    /**
     * 司机姓名
     */
    private String sjxm;
    /**
     * 司机手机号
     */
    private String sjsjh;
    /**
     * 运单编号
     */
    private String ydbh;
    /**
     * 识别服务
     */
    private String sjfw;
    /**
     * 登记类型
     */
    private String djlx;
    /**
     * 登记状态
     */
    private String djzt;

    /**
     * Every getter returns the raw field, which is null until its setter runs; no defaults are
     * supplied.
     */
    public String getDjlxCode() {
        return djlxCode;
    }

    /**
     * Returns this so criteria can be built in one expression, for example new
     * ScreenBean().setDjlxCode(a).setDjlx(b).setCph(c).
     */
    public ScreenBean setDjlxCode(String djlxCode) {
        this.djlxCode = djlxCode;
        return this;
    }

    public String getDjztCode() {
        return djztCode;
    }

    public ScreenBean setDjztCode(String djztCode) {
        this.djztCode = djztCode;
        return this;
    }

    public String getZhfwCode() {
        return zhfwCode;
    }

    /**
     * Setting zhfwCode leaves zhfw unchanged, and the reverse holds too. Callers that need both
     * must set each one, or the pair can disagree.
     */
    public ScreenBean setZhfwCode(String zhfwCode) {
        this.zhfwCode = zhfwCode;
        return this;
    }

    public String getXhfwCode() {
        return xhfwCode;
    }

    public ScreenBean setXhfwCode(String xhfwCode) {
        this.xhfwCode = xhfwCode;
        return this;
    }

    public String getYdlx() {
        return ydlx;
    }

    public ScreenBean setYdlx(String ydlx) {
        this.ydlx = ydlx;
        return this;
    }

    public String getCph() {
        return cph;
    }

    public ScreenBean setCph(String cph) {
        this.cph = cph;
        return this;
    }

    public String getZhfw() {
        return zhfw;
    }

    public ScreenBean setZhfw(String zhfw) {
        this.zhfw = zhfw;
        return this;
    }

    public String getXhfw() {
        return xhfw;
    }

    public ScreenBean setXhfw(String xhfw) {
        this.xhfw = xhfw;
        return this;
    }

    public String getFbsj() {
        return fbsj;
    }

    public ScreenBean setFbsj(String fbsj) {
        this.fbsj = fbsj;
        return this;
    }

    public String getQssj() {
        return qssj;
    }

    /**
     * Stored as free text, with no format check or ordering check against fbsj.
     */
    public ScreenBean setQssj(String qssj) {
        this.qssj = qssj;
        return this;
    }

    public String getYfzt() {
        return yfzt;
    }

    public ScreenBean setYfzt(String yfzt) {
        this.yfzt = yfzt;
        return this;
    }

    public String getLx() {
        return lx;
    }

    public ScreenBean setLx(String lx) {
        this.lx = lx;
        return this;
    }

    public String getFhqy() {
        return fhqy;
    }

    public ScreenBean setFhqy(String fhqy) {
        this.fhqy = fhqy;
        return this;
    }

    public String getCdzxm() {
        return cdzxm;
    }

    public ScreenBean setCdzxm(String cdzxm) {
        this.cdzxm = cdzxm;
        return this;
    }

    public String getSjxm() {
        return sjxm;
    }

    public ScreenBean setSjxm(String sjxm) {
        this.sjxm = sjxm;
        return this;
    }

    public String getSjsjh() {
        return sjsjh;
    }

    public ScreenBean setSjsjh(String sjsjh) {
        this.sjsjh = sjsjh;
        return this;
    }

    public String getYdbh() {
        return ydbh;
    }

    public ScreenBean setYdbh(String ydbh) {
        this.ydbh = ydbh;
        return this;
    }

    public String getSjfw() {
        return sjfw;
    }

    public ScreenBean setSjfw(String sjfw) {
        this.sjfw = sjfw;
        return this;
    }

    public String getDjlx() {
        return djlx;
    }

    public ScreenBean setDjlx(String djlx) {
        this.djlx = djlx;
        return this;
    }

    public String getDjzt() {
        return djzt;
    }

    /**
     * Like the other setters it overwrites without validation; passing null clears the criterion.
     */
    public ScreenBean setDjzt(String djzt) {
        this.djzt = djzt;
        return this;
    }
}
