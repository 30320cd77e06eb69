package com.obbero.e_commerce.bean;

import java.io.Serializable;

/**
 * 首页设置
 */
public class IndexSetBean implements Serializable {
    private String indexSetId;
    private int type;
    private String title;
    private String content;
    private String image;
    private int operationType;
    private String businessId;
    private String url;
    private String description;

    public void setIndexSetId(String indexSetId) {
        this.indexSetId = indexSetId;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
