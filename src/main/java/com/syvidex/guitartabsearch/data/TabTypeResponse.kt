/*
 * Gson-mapped reply holding a tab type as a string, or null when absent.
 */
package com.syvidex.guitartabsearch.data

import com.google.gson.annotations.SerializedName

data class TabTypeResponse(
    @SerializedName("type")
    val type: String? = null
)
