/*
 * Key strings for SharedPreferences entries, kept in one place so readers and writers use the same
 * key.
 */
package com.syvidex.guitartabsearch.data

object SharedPreferenceItems {
    const val SEARCH_COVER_IMAGE = "custom_cover_image"
    const val LAST_CHECK_UPDATE_TIME = "last_check_update_time"
    const val USE_WEBP = "use_webp"
    /**
     * The stored key text differs from the constant name, and changing it would leave values
     * already saved under the old key.
     */
    const val KEEP_SCREEN_ON = "checkbox_wake_lock"
    const val PERMISSIONS_REQUESTED = "permissions_requested"
    const val PRIVACY_POLICY_AGREED = "privacy_policy_agreed"
    const val ENABLE_PERSONALIZED_AD = "enable_personalized_ad"
    const val ENABLE_DAILY_PRACTICE = "daily_practice_notification_enabled"
    const val GTP_CHARSET = "gtp_charset"
    const val GTP_LAYOUT_STYLE = "gtp_layout_style"
    const val AUTO_SELECT_GTP_CHARSET = "auto_gtp_charset"
    /**
     * Its default value is held in SharedPreferenceValues.
     */
    const val DAILY_PRACTICE_TIME = "daily_practice_notification_time"
    const val SELECTED_INST = "selected_inst" // 选择的乐器是吉他还是尤喀里
}
