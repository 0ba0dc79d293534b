/*
 * Gson maps a JSON object with id and picture keys into this class.
 */
package com.syvidex.guitartabsearch.data.shop

import com.google.gson.annotations.SerializedName

/**
 * picture is nullable; id has no default.
 */
data class FeaturedImage (
    @SerializedName("id") val id: Int,
    @SerializedName("picture") val picture: String?
        )
