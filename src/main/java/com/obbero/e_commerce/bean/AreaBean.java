package com.obbero.e_commerce.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 门店区域
 */
public class AreaBean implements Serializable {
    private String id;
    private String code;
    private String name;
    private String citycode;
    private boolean selected;
    private ArrayList<StoreBean> storeList;

    public void setId(String id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ArrayList<StoreBean> getStoreList() {
        return storeList;
    }

    public void setStoreList(ArrayList<StoreBean> storeList) {
        this.storeList = storeList;
    }
}
