package com.obbero.e_commerce.bean;

import java.io.Serializable;

/**
 * 收藏中的商品
 */
public class ProductInfoBean implements Serializable {
    private String productId;
    private String categoryId;
    private String name;
    private String image;
    private float oldPrice;
    private float price;
    private int soldCount;
    private String detail;
    private String description;
    private float tranCost;
    private String note;
    private int status;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOldPrice(float oldPrice) {
        this.oldPrice = oldPrice;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setSoldCount(int soldCount) {
        this.soldCount = soldCount;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTranCost(float tranCost) {
        this.tranCost = tranCost;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
