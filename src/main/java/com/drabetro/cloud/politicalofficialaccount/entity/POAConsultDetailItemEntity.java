/*
 * Serializable holder for a single piece of text, null until setContent is called.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;

/**
 * 咨询详情的一行：它的文字
 */
public class POAConsultDetailItemEntity implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
