package com.obbero.e_commerce.bean;

import java.io.Serializable;

/**
 * 商品规格
 */
public class SpecsBean implements Serializable {
    private String specsId;
    private String productId;
    private String specsName;
    private double oldPrice;
    private double price;
    private int isDefault;

    public String getSpecsId() {
        return specsId;
    }

    public void setSpecsId(String specsId) {
        this.specsId = specsId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSpecsName() {
        return specsName;
    }

    public void setSpecsName(String specsName) {
        this.specsName = specsName;
    }

    public void setOldPrice(double oldPrice) {
        this.oldPrice = oldPrice;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
