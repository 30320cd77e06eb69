package com.obbero.e_commerce.bean;

import java.io.Serializable;

/**
 * 本地城市
 */
public class LocalCityBean implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
