package com.obbero.e_commerce.bean;

import java.io.Serializable;

/**
 * 购物车商品(本地数据库)，字段名即表的列名
 */
public class CartBean implements Serializable {
    private int id;
    private String productId;
    private String productName;
    private String productImage;
    private String specsId;
    private String specsName;
    private double price;
    private int count;
    private double tranCost;
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getSpecsId() {
        return specsId;
    }

    public void setSpecsId(String specsId) {
        this.specsId = specsId;
    }

    public String getSpecsName() {
        return specsName;
    }

    public void setSpecsName(String specsName) {
        this.specsName = specsName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getTranCost() {
        return tranCost;
    }

    public void setTranCost(double tranCost) {
        this.tranCost = tranCost;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
