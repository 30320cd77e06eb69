package com.obbero.e_commerce.bean;

import java.io.Serializable;

/**
 * 收藏
 */
public class GoodsFavs implements Serializable {
    private String userId;
    private String favoriteId;
    private ProductInfoBean productInfoBean;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFavoriteId(String favoriteId) {
        this.favoriteId = favoriteId;
    }

    public ProductInfoBean getProductInfoBean() {
        return productInfoBean;
    }

    public void setProductInfoBeans(ProductInfoBean productInfoBean) {
        this.productInfoBean = productInfoBean;
    }
}
