/*
 * Gson-mapped tab request with song, artist and a boost value; ids default to -1 and boost to 0.
 */
package com.syvidex.guitartabsearch.data

import com.google.gson.annotations.SerializedName

data class RequestedTab(
    @SerializedName("local_id") val localId: Int = -1,
    @SerializedName("song") val song: String = "",
    @SerializedName("artist") val artist: String = "",
    @SerializedName("boost") val boost: Int = 0,
    @SerializedName("id") val id: Int = -1
)
