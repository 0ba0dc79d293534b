package com.syvidex.guitartabsearch.data

/**
 * Fixed integer codes for the GTP, TXT and IMG tab kinds and ads.
 */
object TabType {
    const val GTP = 1
    const val TXT = 2
    const val IMG = 3
    const val AD = 4
}
