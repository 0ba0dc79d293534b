/*
 * Gson-mapped settings for one playback track: instrument, name and index, plus volume, two
 * channel numbers, and solo and mute flags that default to null.
 */
package com.syvidex.guitartabsearch.data

import com.google.gson.annotations.SerializedName

data class PlayTrackInfo(
    @SerializedName("volume") val volume: Int? = null,
    @SerializedName("inst") val inst: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("index") val index: Int = 0,
    @SerializedName("channel0") val channel0: Int? = null,
    @SerializedName("solo") val solo: Boolean? = null,
    @SerializedName("mute") val mute: Boolean? = null,
    @SerializedName("channel1") val channel1: Int? = null,
)
