/*
 * Holds the shared 24-hour time format used by the practice reminder settings.
 */
package com.syvidex.guitartabsearch.view.view

import java.text.SimpleDateFormat
import java.util.Locale

object ChronoUtil {
    // 每日练习提醒时间的格式，如 "20:00"
    val TIME_FORMATTER = SimpleDateFormat("HH:mm", Locale.US)
}
