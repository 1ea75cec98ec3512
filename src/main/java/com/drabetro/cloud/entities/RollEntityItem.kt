/*
 * Holds a titled, nullable list of NewItem entries with a trs_url string.
 */
package com.drabetro.cloud.entities

data class RollEntityItem(
    var list: List<NewItem>? = null,
    var trs_url: String? = null,
    var title: String? = null
)
