/*
 * Serializable account row from search results: id, name, avatar, description, a bottom-line flag
 * and the word to highlight. Values are stored as given; the class only keeps highlightWord and
 * does no matching of its own.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;

/**
 * 一个政务号（搜索结果）：名称里标出 highlightWord
 */
public class POAAccountEntity implements Serializable {

    /**
     * An int id; POADetailActivity also reads its accountId extra as an int.
     */
    private int accountId;
    private String name;
    private String avatar;
    private String desc;
    /**
     * Starts true, so a row keeps its bottom line unless a caller turns it off.
     */
    private boolean isBottomVisible = true;
    /**
     * Null until set.
     */
    private String highlightWord;

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isIsBottomVisible() {
        return isBottomVisible;
    }

    public void setIsBottomVisible(boolean isBottomVisible) {
        this.isBottomVisible = isBottomVisible;
    }

    public String getHighlightWord() {
        return highlightWord;
    }

    public void setHighlightWord(String highlightWord) {
        this.highlightWord = highlightWord;
    }
}
