/*
 * Loads a full-screen splash ad through TTAdSdk, places it into a container the caller gives, and
 * reports back through two callbacks. showGroMoreAD requests the ad and waits for it to render.
 * Only a successful render with a non-null ad reaches showGroMoreSplashAd, which sets up the close
 * listener and attaches the view. Load failure, render failure, a null ad, a null view and setup
 * exceptions all end in onNoAd.
 */
package com.syvidex.ad

import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk

object SplashAd {
    private const val TAG = "SplashAd"
    var gdtPosID = "YOUR_GDT_POS_ID"

    fun showGroMoreAD(
        activity: Activity, adContainer: ViewGroup,
        onNoAd: () -> Unit, onAdDismissed: () -> Unit
    ) {
        // 创建开屏广告请求参数AdSlot
        try {
            // The requested image size is the screen's full pixel width and height.
            val slot = AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID")
                .setImageAcceptedSize(
                    UIUtils.getScreenWidthInPx(activity),
                    UIUtils.getScreenHeightInPx(activity)
                )
                .build()

            TTAdSdk.getAdManager().createAdNative(activity)
                .loadSplashAd(slot, object : TTAdNative.CSJSplashAdListener {
                    // Loading alone only logs; showing waits for onSplashRenderSuccess below.
                    override fun onSplashLoadSuccess(ttSplashAd: CSJSplashAd?) {
                        Log.i(TAG, "onSplashAdLoad")
                    }

                    override fun onSplashLoadFail(adError: CSJAdError?) {
                        Log.i(TAG, "onError code = " + adError?.code + " msg = " + adError?.msg)
                        onNoAd()
                    }

                    override fun onSplashRenderSuccess(csjSplashAd: CSJSplashAd?) {
                        Log.i(TAG, "onSplashRenderSuccess")
                        // A null rendered ad is handled like a failure and reported through
                        // onNoAd.
                        csjSplashAd?.let {
                            showGroMoreSplashAd(it, adContainer, onNoAd, onAdDismissed)
                        } ?: run { onNoAd() }
                    }

                    override fun onSplashRenderFail(csjSplashAd: CSJSplashAd?, adError: CSJAdError?) {
                        Log.i(TAG, "onError code = " + adError?.code + " msg = " + adError?.msg)
                        onNoAd()
                    }
                }, 3500)

        } catch (ignore: Exception) {
            // An exception while building the slot or starting the load is printed and swallowed,
            // and the caller still gets onNoAd.
            ignore.printStackTrace()
            onNoAd()
        }

    }


    /**
     * Sets the listener before attaching the view, so closing the shown ad reaches onAdDismissed.
     * If the ad gives no view, nothing is added and onNoAd is called instead.
     */
    private fun showGroMoreSplashAd(
        csjSplashAd: CSJSplashAd,
        adContainer: ViewGroup,
        onNoAd: () -> Unit, onAdDismissed: () -> Unit
    ) {
        // 设置广告的交互监听回调
        csjSplashAd.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
            override fun onSplashAdShow(csjSplashAd: CSJSplashAd?) {
                Log.i(TAG, "onSplashAdShow")
            }

            override fun onSplashAdClick(csjSplashAd: CSJSplashAd?) {
                Log.i(TAG, "onSplashAdClick")
            }

            override fun onSplashAdClose(csjSplashAd: CSJSplashAd?, closeType: Int) {
                // Close types 1 to 3 each log their own message; any other value logs nothing.
                when (closeType) {
                    1 -> Log.d(TAG, "开屏广告点击跳过")
                    2 -> Log.d(TAG, "开屏广告点击倒计时结束")
                    3 -> Log.d(TAG, "点击跳转")
                }
                // Runs for every close, whatever closeType was.
                onAdDismissed()
            }
        })

        // 获取开屏广告view
        csjSplashAd.getSplashView()?.let {
            adContainer.addView(it)
        } ?: run {
            onNoAd() //无广告
        }
    }
}
