/*
 * Holds one tab record that Gson fills from JSON, with each SerializedName key mapped to a
 * property. It also implements BaseTab and Serializable.
 */
package com.syvidex.guitartabsearch.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so a JSON key that is missing leaves ids and downloads at -1,
 * song and artist empty, and the rest null.
 */
data class Tab(
    @SerializedName("song")
    override val song: String = "",
    @SerializedName("artist")
    override val artist: String = "",
    @SerializedName("downloads")
    val downloads: Int? = -1,
    @SerializedName("rating")
    val rating: Any? = null,
    @SerializedName("id")
    override val id: Int = -1,
    @SerializedName("type")
    override val type: Int = -1,
    @SerializedName("upload_date")
    val uploadDate: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("color")
    val color: String? = null,
    @SerializedName("img")
    var image: String? = null
) : Serializable, BaseTab
