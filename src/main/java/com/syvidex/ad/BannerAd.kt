/*
 * Puts one banner view into a caller-given container and starts loading it at once. The listener
 * shows the container when an ad arrives. On no ad or on close, removeBanner detaches and destroys
 * the view.
 */
package com.syvidex.ad

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError

object BannerAd {
    private const val TAG = "BannerAd"

    // 在容器中加载横幅广告，无广告时隐藏容器
    fun showGroMoreAd(activity: Activity?, container: ViewGroup) {
        activity ?: return
        // Declared first so the listener can reach the view it is built for; the listener reads
        // this variable when a callback runs, not when the listener is created.
        var bannerView: UnifiedBannerView? = null
        bannerView = UnifiedBannerView(activity, "YOUR_GDT_BANNER_POS_ID", object : UnifiedBannerADListener {
            override fun onNoAD(error: AdError?) {
                Log.i(TAG, "onNoAD code = ${error?.errorCode} msg = ${error?.errorMsg}")
                removeBanner(container, bannerView)
            }

            override fun onADReceive() {
                Log.i(TAG, "onADReceive")
                container.visibility = View.VISIBLE
            }

            override fun onADClosed() {
                removeBanner(container, bannerView)
            }
        })
        container.addView(bannerView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        bannerView.loadAD()
    }

    private fun removeBanner(container: ViewGroup, bannerView: UnifiedBannerView?) {
        container.removeView(bannerView)
        bannerView?.destroy()
        // Hidden only when the container holds no other children, so a container shared with other
        // views stays shown.
        if (container.childCount == 0) container.visibility = View.GONE
    }
}
