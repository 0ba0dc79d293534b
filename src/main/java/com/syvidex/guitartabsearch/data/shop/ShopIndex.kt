/*
 * Holds the goods list and the featured images list parsed from one JSON object.
 */
package com.syvidex.guitartabsearch.data.shop

import com.google.gson.annotations.SerializedName

data class ShopIndex (
    @SerializedName("goods") val goods: List<ShopGood>,
    @SerializedName("images") val images: List<FeaturedImage>
        )
