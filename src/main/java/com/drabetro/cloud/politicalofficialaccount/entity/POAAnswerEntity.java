/*
 * Serializable pair of answer text and its creation time, both kept as strings.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;

/**
 * 政务号对提问的一个回答
 */
public class POAAnswerEntity implements Serializable {

    private String content;
    /**
     * Held as a string, so this class does no date parsing or time-zone handling.
     */
    private String createdStr;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedStr() {
        return createdStr;
    }

    public void setCreatedStr(String createdStr) {
        this.createdStr = createdStr;
    }
}
