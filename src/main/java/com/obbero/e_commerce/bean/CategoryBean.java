package com.obbero.e_commerce.bean;

import java.io.Serializable;

/**
 * 分类
 */
public class CategoryBean implements Serializable {
    private String categoryId;
    private String title;
    private String content;
    private String image;
    private boolean selected;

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

    public void setImage(String image) {
        this.image = image;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
