/*
 * Groups a document's ids, text, images, channel, timing and link fields; every property is a
 * nullable var that defaults to null.
 */
package com.drabetro.cloud.entities

/**
 * Since all eighteen fields default to null, an instance can be built with no arguments and filled
 * in later, and data-class equality compares every field.
 */
data class TrsOrigin(
    var appid: Int? = null,
    var channel: Channel? = null,
    var clickType: Int? = null,
    var digg: Int? = null,
    var docContent: String? = null,
    var docId: Int? = null,
    var docImages: List<String>? = null,
    var docJsonUrl: String? = null,
    var docSource: String? = null,
    var docTag: String? = null,
    var docTime: String? = null,
    var docTitle: String? = null,
    var docUrl: String? = null,
    var showType: String? = null,
    var trsurl: String? = null,
    var url: String? = null,
    var linkStyle: Int? = null,
    var ltime: String? = null
)
