/*
 * Identifier strings used as keys for showcase prompts.
 */
package com.syvidex.guitartabsearch.data

object ShowCaseKeys {
    const val KNOB_BUTTON = "KNOB_BUTTON"
    const val CHORD_QUERY = "CHORD_QUERY"
}
