package com.obbero.e_commerce.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品
 */
public class ProductBean implements Serializable {
    private String productId;
    private String categoryId;
    private String name;
    private String image;
    private double oldPrice;
    private double price;
    private int soldCount;
    private int isFavorite;
    private String detail;
    private String description;
    private double tranCost;
    private String note;
    private int status;
    private ArrayList<SpecsBean> specsList;
    private ArrayList<LableBean> lableList;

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

    public double getOldPrice() {
        return oldPrice;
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

    public void setSoldCount(int soldCount) {
        this.soldCount = soldCount;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getTranCost() {
        return tranCost;
    }

    public void setTranCost(double tranCost) {
        this.tranCost = tranCost;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<SpecsBean> getSpecsList() {
        return specsList;
    }

    public void setSpecsList(ArrayList<SpecsBean> specsList) {
        this.specsList = specsList;
    }

    public ArrayList<LableBean> getLableList() {
        return lableList;
    }

    public void setLableList(ArrayList<LableBean> lableList) {
        this.lableList = lableList;
    }
}
