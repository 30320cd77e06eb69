package com.obbero.e_commerce.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单
 */
public class OrderBean implements Serializable {
    private String orderId;
    private String userId;
    private String addressId;
    private String receiverName;
    private String receiverPhone;
    private String receiverAddress;
    private String userNote;
    private int status;
    private double totalCost;
    private double productCost;
    private double transCost;
    private double actualCost;
    private int payWay;
    private String createTime;
    private String tranCorp;
    private String tranCorpCode;
    private String tranNo;
    private ArrayList<OrderDetailBean> detailList;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public String getUserNote() {
        return userNote;
    }

    public void setUserNote(String userNote) {
        this.userNote = userNote;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(double totalCost) {
        this.totalCost = totalCost;
    }

    public double getProductCost() {
        return productCost;
    }

    public void setProductCost(double productCost) {
        this.productCost = productCost;
    }

    public double getTransCost() {
        return transCost;
    }

    public void setTransCost(double transCost) {
        this.transCost = transCost;
    }

    public double getActualCost() {
        return actualCost;
    }

    public void setActualCost(double actualCost) {
        this.actualCost = actualCost;
    }

    public int getPayWay() {
        return payWay;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTranCorp() {
        return tranCorp;
    }

    public void setTranCorp(String tranCorp) {
        this.tranCorp = tranCorp;
    }

    public String getTranCorpCode() {
        return tranCorpCode;
    }

    public void setTranCorpCode(String tranCorpCode) {
        this.tranCorpCode = tranCorpCode;
    }

    public String getTranNo() {
        return tranNo;
    }

    public void setTranNo(String tranNo) {
        this.tranNo = tranNo;
    }

    public ArrayList<OrderDetailBean> getDetailList() {
        return detailList;
    }

    public void setDetailList(ArrayList<OrderDetailBean> detailList) {
        this.detailList = detailList;
    }
}
