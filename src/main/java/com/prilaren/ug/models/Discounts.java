/*
 * Serializable discount option with an int id, a double discount value, a name and a String flag
 * isNeedCoupou. Goods holds a list of these and serializes it along with itself.
 */
package com.prilaren.ug.models;

import java.io.Serializable;

public class Discounts implements Serializable {
    private int discountId;
    private double discount;
    private String discountName;
    /**
     * A String, not a boolean, so any text is accepted as the flag.
     */
    private String isNeedCoupou;

    public void setDiscountName(String discountName) {
        this.discountName = discountName;
    }

    public String getDiscountName() {
        return discountName;
    }

    public void setIsNeedCoupou(String isNeedCoupou) {
        this.isNeedCoupou = isNeedCoupou;
    }

    public String getIsNeedCoupou() {
        return isNeedCoupou;
    }

    public void setDiscountId(int discountId) {
        this.discountId = discountId;
    }

    public int getDiscountId() {
        return discountId;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getDiscount() {
        return discount;
    }
}
