/*
 * Song, artist, type and id fields shared by tab records, Java-serializable.
 */
package com.syvidex.guitartabsearch.data

import java.io.Serializable

interface BaseTab : Serializable {
    val song: String
    val artist: String
    val type: Int
    val id: Int
}
