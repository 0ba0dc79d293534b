/*
 * Reads a channel tag from the app's manifest metadata to pick a privacy policy address, and holds
 * the name of the app's directory.
 */
package com.syvidex.guitartabsearch.data

import android.content.Context
import android.content.pm.PackageManager

object AppConfig {
    fun privacyPolicyURL(context: Context): String {
        // The metadata bundle is filled in only because GET_META_DATA is passed here.
        val ai = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        val channel = ai.metaData.getString("UMENG_CHANNEL")
        // 目前各渠道使用同一份隐私协议
        return when(channel) {
            in listOf("huawei", "oppo", "xiaomi", "vivo") -> {
                "https://www.tabsearch.example/Public/privacypolicy.html"
            }
            else -> {
                "https://www.tabsearch.example/Public/privacypolicy.html"
            }
        }
    }
    const val APP_DIR = "GuitarTabSearch"
}
