package com.obbero.e_commerce.bean;

import java.io.Serializable;

/**
 * 首页分类入口
 */
public class HomeCategoryBean implements Serializable {
    private String categoryId;
    private String title;
    private String content;
    private String image;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
