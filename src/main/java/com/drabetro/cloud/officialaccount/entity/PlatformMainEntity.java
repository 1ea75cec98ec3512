/*
 * Serializable wrapper whose only content is one page of articles, null until setContent is
 * called.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;

/**
 * 公号主页：一页文章（content）
 */
public class PlatformMainEntity implements Serializable {

    private PlatformItemListEntity content;

    public PlatformItemListEntity getContent() {
        return content;
    }

    public void setContent(PlatformItemListEntity content) {
        this.content = content;
    }
}
