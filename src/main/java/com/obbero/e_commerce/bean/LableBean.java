package com.obbero.e_commerce.bean;

import java.io.Serializable;

/**
 * 商品标签
 */
public class LableBean implements Serializable {
    private String labelId;
    private String productId;
    private String title;
    private int rank;

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
