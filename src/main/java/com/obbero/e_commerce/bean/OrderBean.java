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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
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

    public void setTotalCost(double totalCost) {
        this.totalCost = totalCost;
    }

    public void setProductCost(double productCost) {
        this.productCost = productCost;
    }

    public void setTransCost(double transCost) {
        this.transCost = transCost;
    }

    public void setActualCost(double actualCost) {
        this.actualCost = actualCost;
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
