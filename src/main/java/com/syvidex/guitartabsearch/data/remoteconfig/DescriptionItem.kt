/*
 * Holds one description entry with an optional title and text.
 */
package com.syvidex.guitartabsearch.data.remoteconfig

/**
 * Both fields default to null when absent.
 */
data class DescriptionItem (
    val title:String? = null,
    val text:String? = null
        )
