/*
 * Fixed values stored under the preference keys, plus their defaults.
 */
package com.syvidex.guitartabsearch.data

object SharedPreferenceValues {
    // 选择的乐器：吉他，尤喀里
    const val INST_GUITAR = "guitar"
    const val INST_UKULELE = "ukulele"

    // 每日一练默认提示时间
    const val DEFAULT_DAILY_PRACTICE_TIME = "20:00"
}
