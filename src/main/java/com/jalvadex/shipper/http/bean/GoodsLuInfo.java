/*
 * Holds one address entry that a GoodsSourceBean lists, with its contact, location, goods-quantity
 * and confirmation fields, and converts it into an AddressBean.Response through getAddressBean.
 * Every field is a String except the save flag. The getters and setters read and write the fields
 * directly, with no defaults or checks. getAddressBean copies the contact fields, joins
 * provinceCity and area, and splits provinceCityName into province, city and area.
 * provinceCityName must therefore be non-null before it is called, because split is invoked on it
 * directly.
 */
package com.jalvadex.shipper.http.bean;

import java.io.Serializable;

/**
 * Serializable, and every field takes part because none is transient, so an entry inside a
 * serialized GoodsSourceBean list travels with it.
 */
public class GoodsLuInfo implements Serializable {

    private String id;

    private String goodsSourceNum;
    private String goodsCube;
    private String goodsWeight;
    private String goodsNumber;

    private String addressNum;
    private String linkman;
    private String linkphone;
    private String creationDate;
    private String type;
    private String provinceCity;
    private String area;

    private String provinceCityName;

    private String homeInfo;

    private String image;

    private String positionType;

    private String address;

    private String affirmType;

    private String affirmMode;

    private String addressStatus;

    private String affirmDate;

    /**
     * latAddress and lngAddress are kept as text, and nothing in this class parses or range-checks
     * them.
     */
    private String latAddress;
    private String lngAddress;

    private String areaCode;

    /**
     * goosWeight and goodsWeight are separate fields that are read and written independently, and
     * neither setter touches the other.
     */
    private String goosWeight;

    private String waybillLuAffirm;

    /**
     * save is false until setSave is called, and getAddressBean copies it unchanged.
     */
    private boolean save;


    public String getAffirmDate() {
        return affirmDate;
    }

    /**
     * Unlike every other setter in this class, this one returns this, so calls can be chained,
     * e.g. info.setAffirmDate(d).getAffirmDate().
     */
    public GoodsLuInfo setAffirmDate(String affirmDate) {
        this.affirmDate = affirmDate;
        return this;
    }

    public String getGoodsWeight() {
        return goodsWeight;
    }

    public void setGoodsWeight(String goodsWeight) {
        this.goodsWeight = goodsWeight;
    }

    public String getAddressStatus() {
        return addressStatus;
    }

    public void setAddressStatus(String addressStatus) {
        this.addressStatus = addressStatus;
    }

    public String getAffirmMode() {
        return affirmMode;
    }

    public void setAffirmMode(String affirmMode) {
        this.affirmMode = affirmMode;
    }

    public String getAffirmType() {
        return affirmType;
    }

    public void setAffirmType(String affirmType) {
        this.affirmType = affirmType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPositionType() {
        return positionType;
    }

    public void setPositionType(String positionType) {
        this.positionType = positionType;
    }

    public String getLinkphone() {
        return linkphone;
    }

    public void setLinkphone(String linkphone) {
        this.linkphone = linkphone;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getHomeInfo() {
        return homeInfo;
    }

    public void setHomeInfo(String homeInfo) {
        this.homeInfo = homeInfo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProvinceCity() {
        return provinceCity;
    }

    public void setProvinceCity(String provinceCity) {
        this.provinceCity = provinceCity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsSourceNum() {
        return goodsSourceNum;
    }

    public void setGoodsSourceNum(String goodsSourceNum) {
        this.goodsSourceNum = goodsSourceNum;
    }

    public String getAddressNum() {
        return addressNum;
    }

    public void setAddressNum(String addressNum) {
        this.addressNum = addressNum;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(String goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public String getLngAddress() {
        return lngAddress;
    }

    public void setLngAddress(String lngAddress) {
        this.lngAddress = lngAddress;
    }

    public String getLatAddress() {
        return latAddress;
    }

    public void setLatAddress(String latAddress) {
        this.latAddress = latAddress;
    }

    public String getWaybillLuAffirm() {
        return waybillLuAffirm;
    }

    public void setWaybillLuAffirm(String waybillLuAffirm) {
        this.waybillLuAffirm = waybillLuAffirm;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getGoodsCube() {
        return goodsCube;
    }

    public void setGoodsCube(String goodsCube) {
        this.goodsCube = goodsCube;
    }

    public String getGoosWeight() {
        return goosWeight;
    }

    public void setGoosWeight(String goosWeight) {
        this.goosWeight = goosWeight;
    }

    public String getProvinceCityName() {
        return provinceCityName;
    }

    public void setProvinceCityName(String provinceCityName) {
        this.provinceCityName = provinceCityName;
    }

    public boolean isSave() {
        return save;
    }

    public void setSave(boolean save) {
        this.save = save;
    }

    /**
     * Builds a new AddressBean.Response on each call, so edits to the result do not reach this
     * object. It copies addressNum, address, homeInfo, linkman, linkphone (as phone), save and
     * type, and derives provinceCityArea and the province, city and area parts.
     */
    public AddressBean.Response getAddressBean() {

        AddressBean.Response addressBean = new AddressBean.Response();
        addressBean.setAddressNum(getAddressNum());
        // Joins the provinceCity and area fields with a hyphen, so "P1" and "A9" give "P1-A9".
        // provinceCityName plays no part in this value.
        addressBean.setProvinceCityArea(getProvinceCity() + "-" + getArea());
        addressBean.setAddress(getAddress());
        addressBean.setHomeInfo(getHomeInfo());
        addressBean.setLinkman(getLinkman());
        addressBean.setPhone(getLinkphone());

        // province, city and area are separated by spaces
        String[] split = getProvinceCityName().split(" ");
        // "P C A" splits into three parts and sets province P, city C and area A. "P C" sets only
        // province and city. A single word with no space yields one part, so none of the three is
        // set here.
        if (split.length > 1) {
            addressBean.setProvince(split[0]);
            addressBean.setCity(split[1]);
            if (split.length > 2) {
                addressBean.setArea(split[2]);
            }
        }
        addressBean.setSave(isSave());
        addressBean.setType(getType());
        return addressBean;
    }
}
