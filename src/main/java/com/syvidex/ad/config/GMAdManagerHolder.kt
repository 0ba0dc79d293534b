/*
 * Starts the ad SDK with a config built from the app name and the user's personalized-ad
 * preference, then reports through a callback whether it is ready. After one success it skips the
 * work.
 */
package com.syvidex.ad.config

import android.content.Context
import android.util.Log
import androidx.preference.PreferenceManager
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.syvidex.guitartabsearch.GTSApplication
import com.syvidex.guitartabsearch.R
import com.syvidex.guitartabsearch.data.SharedPreferenceItems

object GMAdManagerHolder {
    private const val TAG = "GMAdManagerHolder"
    /**
     * Set only in the success callback, so after a failure the next init call runs the whole setup
     * again.
     */
    private var sInit = false

    fun init(context: Context) {
        // Same setup with a callback that ignores the result.
        init(context) {}
    }

    // 初始化GroMore广告SDK，完成后回调（成功与否）
    fun init(context: Context, onReady: (Boolean) -> Unit) {
        if (sInit) {
            onReady(true)
            return
        }
        val personalizedAd = PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean(SharedPreferenceItems.ENABLE_PERSONALIZED_AD, true)
        // The application object must be a GTSApplication, or this cast throws.
        val app = context.applicationContext as GTSApplication
        TTAdSdk.init(context, buildConfig(context, app.getPrivacyConfig(personalizedAd)))
        TTAdSdk.start(object : TTAdSdk.Callback {
            override fun success() {
                sInit = true
                onReady(true)
            }

            override fun fail(code: Int, msg: String?) {
                Log.e(TAG, "init fail code = $code msg = $msg")
                onReady(false)
            }
        })
    }

    fun buildConfig(context: Context, privacyConfig: TTCustomController): TTAdConfig {
        return TTAdConfig.Builder()
            .appId("YOUR_GROMORE_APP_ID")
            .appName(context.getString(R.string.app_name))
            .useMediation(true)
            .customController(privacyConfig)
            .build()
    }
}
