/*
 * Gson maps a JSON object with a model string and a nullable password_simple, exposed as
 * passwordSimple.
 */
package com.syvidex.guitartabsearch.data.shop

import com.google.gson.annotations.SerializedName

data class TaoKouLing (
    @SerializedName("model") val model: String,
    @SerializedName("password_simple") val passwordSimple: String?
        )
