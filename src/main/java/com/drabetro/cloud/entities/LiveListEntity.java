package com.drabetro.cloud.entities;

/**
 * 一页直播间（与新闻条目同形：lists、nextpage）
 */
public class LiveListEntity extends NewsItemEntity {
}
