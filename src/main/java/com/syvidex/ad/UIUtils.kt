/*
 * Reads the current display's width and height in pixels from a context's resources.
 */
package com.syvidex.ad

import android.content.Context

object UIUtils {
    fun getScreenWidthInPx(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeightInPx(context: Context): Int = context.resources.displayMetrics.heightPixels
}
