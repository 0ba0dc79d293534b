/*
 * Models a config block: an enabled flag, an optional header, three contact fields and a
 * description list.
 */
package com.syvidex.guitartabsearch.data.remoteconfig

/**
 * Every property has a default, so absent values give false or null.
 */
data class BuyGuitarsInfo(
    val enabled: Boolean = false,
    val header: String? = null,
    val qq_group: String? = null,
    val qq_key: String? = null,
    val wechat_id: String? = null,
    val description: List<DescriptionItem>? = null
)
