/*
 * Returns FLAG_IMMUTABLE on API 23 and up, where it exists, and 0 below.
 */
package com.syvidex.guitartabsearch.util

import android.app.PendingIntent
import android.os.Build

object PendingIntentUtil {
    // Android 12 起 PendingIntent 必须声明可变性
    fun flagImmutable(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
}
