/*
 * Serializable row of the search list that can hold an account, a consultation, an information
 * item or a category heading. Nothing enforces that only one is set, so a reader must check which
 * field is non-null.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import com.drabetro.cloud.consult.entity.ConsultNewsItem;

import java.io.Serializable;

/**
 * 搜索结果的一行：政务号、咨询、信息之一，或分类行（category）
 */
public class POASearchResultItemEntity implements Serializable {

    private POAAccountEntity account;
    /**
     * ConsultNewsItem comes from the consult package, while the other three are entities of this
     * package.
     */
    private ConsultNewsItem consult;
    private POAInfoItemEntity info;
    private CategoryEntity category;

    public POAAccountEntity getAccount() {
        return account;
    }

    public void setAccount(POAAccountEntity account) {
        this.account = account;
    }

    public ConsultNewsItem getConsult() {
        return consult;
    }

    public void setConsult(ConsultNewsItem consult) {
        this.consult = consult;
    }

    public POAInfoItemEntity getInfo() {
        return info;
    }

    public void setInfo(POAInfoItemEntity info) {
        this.info = info;
    }

    public CategoryEntity getCategory() {
        return category;
    }

    public void setCategory(CategoryEntity category) {
        this.category = category;
    }
}
