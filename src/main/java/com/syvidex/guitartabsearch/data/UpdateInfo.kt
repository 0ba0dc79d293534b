/*
 * Gson model of an update notice: a version code, a url and a content text.
 */
package com.syvidex.guitartabsearch.data

import com.google.gson.annotations.SerializedName

data class UpdateInfo(
    @SerializedName("versionCode") val versionCode: Int = 0,
    @SerializedName("url") val url: String = "",
    @SerializedName("content") val content: String = ""
)
