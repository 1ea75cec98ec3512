package com.drabetro.cloud.entities

/**
 * 频道（栏目）实体类
 */
data class Channel(
        var channelIcon: String? = null,//频道（栏目）图标
        var channelId: Int? = null,//频道（栏目）id
        var channelTitle: String? = null,//频道（栏目）名称
        var channelUrl: String? = null//频道（栏目）地址
)
