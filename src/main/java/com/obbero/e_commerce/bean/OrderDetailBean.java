package com.obbero.e_commerce.bean;

import java.io.Serializable;

/**
 * 订单商品
 */
public class OrderDetailBean implements Serializable {
    private String orderDetailtId;
    private String orderId;
    private String productId;
    private String productName;
    private String specsId;
    private String specsName;
    private String productImage;
    private int count;
    private double price;

    public void setOrderDetailtId(String orderDetailtId) {
        this.orderDetailtId = orderDetailtId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public void setSpecsId(String specsId) {
        this.specsId = specsId;
    }

    public String getSpecsName() {
        return specsName;
    }

    public void setSpecsName(String specsName) {
        this.specsName = specsName;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
