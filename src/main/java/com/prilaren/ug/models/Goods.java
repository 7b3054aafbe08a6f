/*
 * Serializable goods record: id, name, int price and stock, descriptive text, image and url,
 * organization name, address and phone, and a list of Discounts options. Accessors hold no logic,
 * so price and stock may be set to zero or below without complaint.
 */
package com.prilaren.ug.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serialization writes the discounts list too. That works because both ArrayList and Discounts are
 * Serializable; adding a non-serializable field would make writing fail.
 */
public class Goods implements Serializable {
    private int goodsId;
    private String goodsName;
    private int goodsPrice;
    private String goodsAbstract;
    private String goodsMsg;
    private String orgName;
    /**
     * An int with no lower-bound check.
     */
    private int goodsStock;
    private String url;
    private String goodsPic;
    private String orgAddress;
    /**
     * Starts null, unlike the list in CommentReplyInfo, so getDiscounts returns null until
     * setDiscounts runs. The setter stores the caller's own list, so later changes to that list
     * show here.
     */
    private ArrayList<Discounts> discounts;
    private String orgPhone;

    public void setOrgPhone(String orgPhone) {
        this.orgPhone = orgPhone;
    }

    public String getOrgPhone() {
        return orgPhone;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setOrgAddress(String orgAddress) {
        this.orgAddress = orgAddress;
    }

    public String getOrgAddress() {
        return orgAddress;
    }

    public void setGoodsPic(String goodsPic) {
        this.goodsPic = goodsPic;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public void setDiscounts(ArrayList<Discounts> discounts) {
        this.discounts = discounts;
    }

    public ArrayList<Discounts> getDiscounts() {
        return discounts;
    }

    public void setGoodsPrice(int goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public int getGoodsPrice() {
        return goodsPrice;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setGoodsAbstract(String goodsAbstract) {
        this.goodsAbstract = goodsAbstract;
    }

    public String getGoodsAbstract() {
        return goodsAbstract;
    }

    public void setGoodsStock(int goodsStock) {
        this.goodsStock = goodsStock;
    }

    public int getGoodsStock() {
        return goodsStock;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsMsg(String goodsMsg) {
        this.goodsMsg = goodsMsg;
    }

    public String getGoodsMsg() {
        return goodsMsg;
    }
}
