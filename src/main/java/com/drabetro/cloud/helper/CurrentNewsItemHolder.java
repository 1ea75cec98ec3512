/*
 * Keeps one NewsItemEntity in a process-wide singleton created at class load; setNewsItem replaces
 * the held item, and no lock guards the field across threads.
 */
package com.drabetro.cloud.helper;

import com.drabetro.cloud.entities.NewsItemEntity;

/**
 * 打开详情时所在的整列新闻（详情翻页用）
 */
public class CurrentNewsItemHolder {

    private static final CurrentNewsItemHolder INSTANCE = new CurrentNewsItemHolder();
    private NewsItemEntity newsItem;

    public static CurrentNewsItemHolder getInstance() {
        return INSTANCE;
    }

    public void setNewsItem(NewsItemEntity newsItem) {
        this.newsItem = newsItem;
    }
}
