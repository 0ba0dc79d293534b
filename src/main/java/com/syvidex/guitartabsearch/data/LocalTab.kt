/*
 * Gson-mapped tab record adding a local id and a file path; ids and type default to -1, strings to
 * empty.
 */
package com.syvidex.guitartabsearch.data

import com.google.gson.annotations.SerializedName

data class LocalTab(
    @SerializedName("local_id") val localId: Int = -1,
    @SerializedName("song") override val song: String = "",
    @SerializedName("artist") override val artist: String = "",
    @SerializedName("path") val path: String = "",
    @SerializedName("type") override val type: Int = -1,
    @SerializedName("id") override val id: Int = -1
) : BaseTab
