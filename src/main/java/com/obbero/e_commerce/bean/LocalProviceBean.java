package com.obbero.e_commerce.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 本地省份
 */
public class LocalProviceBean implements Serializable {
    private String name;
    private ArrayList<LocalCityBean> city_list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<LocalCityBean> getCity_list() {
        return city_list;
    }

    public void setCity_list(ArrayList<LocalCityBean> city_list) {
        this.city_list = city_list;
    }
}
