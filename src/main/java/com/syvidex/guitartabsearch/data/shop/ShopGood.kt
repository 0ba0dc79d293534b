/*
 * Gson maps one shop item from JSON, with each key fixed by SerializedName.
 */
package com.syvidex.guitartabsearch.data.shop

import com.google.gson.annotations.SerializedName

/**
 * picture reads the pict_url key and smallImages reads small_images; only id and smallImages are
 * non-null types.
 */
data class ShopGood(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("price") val price: String?,
    @SerializedName("pict_url") val picture: String?,
    @SerializedName("small_images") val smallImages: List<String>
)
