/*
 * Holds the official-account channel data: one page of articles, the latest questions and the
 * recommended accounts, each null until set and not copied by the setters.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 公号频道：一页文章（list）、最新的提问（faq）、推荐的公号（recommend）
 */
public class PlatformEntity implements Serializable {

    private PlatformItemListEntity list;
    private List<PlatformQAEntity> faq;
    private List<PlatformDetailEntity> recommend;

    public PlatformItemListEntity getList() {
        return list;
    }

    public void setList(PlatformItemListEntity list) {
        this.list = list;
    }

    public List<PlatformQAEntity> getFaq() {
        return faq;
    }

    public void setFaq(List<PlatformQAEntity> faq) {
        this.faq = faq;
    }

    public List<PlatformDetailEntity> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<PlatformDetailEntity> recommend) {
        this.recommend = recommend;
    }
}
