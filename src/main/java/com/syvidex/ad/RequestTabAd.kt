/*
 * Loads and shows full-screen ads from two ad SDKs for one activity and passes the outcomes to the
 * owner's callbacks. Each public entry point builds a request, attaches a listener and starts
 * loading. The ad is shown from inside the load or cache callback, so it is never shown before the
 * SDK reports it ready. Failures go to the caller's noAdCallback. The two inner listener classes
 * set the shared loaded flags and send closes to adCloseCallback and granted rewards to
 * rewardCallback. Each new request replaces the held reward or interstitial object of the same
 * kind.
 */
package com.syvidex.ad

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError
import java.util.Locale

class RequestTabAd(val activity: Activity, val adCloseCallback: () -> Unit, val rewardCallback: () -> Unit) {

    private val TAG = "RequestTabAd"
    private var gdtPosID: String? = "YOUR_GDT_REWARD_POS_ID"
    /**
     * Set to true in MyRewardADListener.onADLoad and read by showRewardAD as one of its conditions
     * for showing.
     */
    private var rewardVideoADLoaded = false
    /**
     * Set by MyInterstitialADListener: true on onADReceive and false on onNoAD. showInterAD needs
     * it to be true.
     */
    private var interstitialADLoaded = false

    private var rewardVideoAD: RewardVideoAD? = null
    private var interstitialAD: UnifiedInterstitialAD? = null


    /**
     * Loads a reward video through the TTAdSdk manager and shows it as soon as it loads. No object
     * is kept in a field, so every call makes a new request.
     */
    fun showGroMoreAD(
        noAdCallback: () -> Unit,
        adLoadedCallback: () -> Unit
    ) {
        var adSlot = AdSlot.Builder().setCodeId("YOUR_GROMORE_CODE_ID").setOrientation(1).build()
        var mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
        mTTAdNative?.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                Log.i(TAG, "onError code = $code msg = $message")
                noAdCallback()
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                Log.i(TAG, "onRewardVideoAdLoad")
                // adLoadedCallback runs before the null check. A null ad therefore triggers
                // adLoadedCallback first and then noAdCallback.
                adLoadedCallback()
                // also returns its non-null receiver, so the elvis branch runs only when ad is
                // null.
                ad?.also {
                    showGroMoreRewardAd(it,noAdCallback)
                } ?: noAdCallback()
            }

            override fun onRewardVideoCached() {
                Log.i(TAG, "onRewardVideoCached")
            }

            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                Log.i(TAG, "onRewardVideoCached")
            }

        })
    }

    private fun showGroMoreRewardAd(rewardVideoAd: TTRewardVideoAd, noAdCallback: () -> Unit) {
        // If the mediation manager does not report the ad as ready, nothing is shown and the
        // caller gets noAdCallback instead.
        if (rewardVideoAd.mediationManager.isReady) {
            rewardVideoAd.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {

                override fun onAdShow() {
                    Log.i(TAG, "onAdShow")
                }

                override fun onAdVideoBarClick() {
                    Log.i(TAG, "onAdVideoBarClick")
                }

                override fun onAdClose() {
                    Log.i(TAG, "onAdClose")
                    adCloseCallback()
                }

                override fun onVideoComplete() {
                    Log.i(TAG, "onVideoComplete")
                }

                override fun onVideoError() {
                    // This fires after the ad has loaded, so a caller may receive adLoadedCallback
                    // and then noAdCallback for the same request.
                    Log.i(TAG, "onVideoError")
                    noAdCallback()
                }

                override fun onRewardVerify(
                    rewardVerify: Boolean,
                    rewardAmount: Int,
                    rewardName: String?,
                    errorCode: Int,
                    errorMsg: String?
                ) {

                }

                override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {

                    Log.i(TAG, "onRewardArrived, extra: " + extraInfo?.toString())
                    // Only a reward the SDK marks valid reaches rewardCallback. Invalid rewards
                    // are only logged.
                    if (isRewardValid) rewardCallback()
                }

                override fun onSkippedVideo() {
                    Log.i(TAG, "onSkippedVideo")
                }
            })
            rewardVideoAd.showRewardVideoAd(activity)
        } else {
            noAdCallback()
        }
    }


    /**
     * The show step is passed to the listener as its adLoadedCallback, which MyRewardADListener
     * calls from onVideoCached. The ad is shown only once its video is cached, not at onADLoad.
     */
    fun loadAndShowRewardOnlyAD(noAdCallback: () -> Unit, adLoadedCallback: () -> Unit) {
        rewardVideoAD = RewardVideoAD(
            activity,
            gdtPosID ?: "",
            MyRewardADListener(rewardCallback,{
                adLoadedCallback()
                // The lambda reads the field when it runs, so it shows whichever RewardVideoAD is
                // held at that moment.
                rewardVideoAD?.showAD()
            }) { noAdCallback() })
        rewardVideoAD?.loadAD()
    }

    fun loadAndShowInterOnlyAD(noAdCallback: () -> Unit, adLoadedCallback: () -> Unit) {
        // The previous interstitial is closed and destroyed before it is replaced, so two
        // instances are never held at once.
        if (interstitialAD != null) {
            interstitialAD?.close()
            interstitialAD?.destroy()
            interstitialAD = null
        }
        interstitialAD = UnifiedInterstitialAD(
            activity, "YOUR_GDT_INTER_POS_ID",
            MyInterstitialADListener({
                // Here the ad is shown before adLoadedCallback runs, which is the reverse of the
                // GroMore path.
                interstitialAD?.show()
                adLoadedCallback()
            }) { noAdCallback() })
        interstitialAD?.loadAD()
    }

    fun destroy(){
        interstitialAD?.destroy()
    }






    /**
     * The trailing lambda becomes errorCallback, so a failed reward load falls back to loading an
     * interstitial.
     */
    private fun loadRewardAD() {
        rewardVideoAD = RewardVideoAD(activity, gdtPosID ?: "", MyRewardADListener(rewardCallback) { loadInterAD() })
        rewardVideoAD?.loadAD()
    }

    private fun loadInterAD() {
        if (interstitialAD != null) {
            interstitialAD?.close()
            interstitialAD?.destroy()
            interstitialAD = null
        }
        interstitialAD = UnifiedInterstitialAD(activity, "YOUR_GDT_INTER_POS_ID", MyInterstitialADListener())
        var videoOption = VideoOption.Builder() // 设置视频的相关配置
            .setAutoPlayMuted(true) // 设置视频自动播放时是否静音
            .setAutoPlayPolicy(0) // 设置视频何时自动播放
            .build()
        interstitialAD?.setVideoOption(videoOption)
        interstitialAD?.loadAD()
    }


    private fun showRewardAD() {
        // To show the reward ad, it must have loaded, exist and not have been shown yet. Otherwise
        // the interstitial is tried instead.
        if (rewardVideoADLoaded && rewardVideoAD != null && rewardVideoAD?.hasShown() == false) {
            if (rewardVideoAD!!.isValid) {
                rewardVideoAD?.showAD()
            } else {
                Log.d("", "激励视频广告已过期，请再次请求广告后进行广告展示！")
                showInterAD()
            }
        } else {
            Log.d("", "激励视频未加载或已展示")
            showInterAD()
        }
    }

    private fun showInterAD() {
        if (interstitialAD != null && interstitialADLoaded) {
            interstitialAD?.show()
        } else {
            // If no interstitial has been received, the activity is sent back instead of showing
            // anything.
            activity.onBackPressed()
        }
    }


    /**
     * This is an inner class so that it can write interstitialADLoaded and call the outer
     * adCloseCallback. Both callbacks are optional and default to null.
     */
    inner class MyInterstitialADListener(
        val onADLoaded: (() -> Unit)?=null,
        val onNoAD: (() -> Unit)?=null
    ) : UnifiedInterstitialADListener {

        val TAG: String = "RequestTabInterAD"
        override fun onADClicked() {
            Log.i(TAG, "onADClicked")
        }

        override fun onADClosed() {
            adCloseCallback()
        }

        override fun onADExposure() {
            Log.i(TAG, "onADExposure")
        }

        override fun onADLeftApplication() {
            Log.i(TAG, "onADLeftApplication")
        }

        override fun onADOpened() {
            Log.i(TAG, "onADOpened")
        }

        override fun onRenderSuccess() {
            Log.i(TAG, "onRenderSuccess")
        }

        override fun onRenderFail() {
            Log.i(TAG, "onRenderFail")
        }

        override fun onADReceive() {
            interstitialADLoaded = true
            onADLoaded?.invoke()
            Log.i(TAG, "onADReceive")
        }

        override fun onVideoCached() {
            Log.i(TAG, "onADLeftApplication")
        }

        /**
         * If error is null, %d and %s both format as "null", so the log call still succeeds.
         */
        override fun onNoAD(error: AdError?) {
            interstitialADLoaded = false
            Log.i(
                TAG,
                String.format(
                    Locale.getDefault(),
                    "onNoAD, error code: %d, error msg: %s",
                    error?.errorCode,
                    error?.errorMsg
                )
            )
            onNoAD?.invoke()
        }
    }

    /**
     * The constructor's rewardCallback shadows the outer one, so onReward calls only the lambda
     * passed in here. onADClose still uses the outer adCloseCallback.
     */
    inner class MyRewardADListener(
        val rewardCallback: (()-> Unit)? = null,
        val adLoadedCallback: (() -> Unit)? = null,
        val errorCallback: (()-> Unit)?=null
    ) : RewardVideoADListener {
        val TAG = "RequestTabRewardAD"
        override fun onADClick() {
            Log.d(TAG, "onADClick")
        }

        override fun onADExpose() {
            Log.d(TAG, "onADExpose")
        }

        override fun onADShow() {
            Log.d(TAG, "onADShow")
        }

        override fun onVideoCached() {
            Log.d(TAG, "onVideoCached")
            adLoadedCallback?.invoke()
        }

        override fun onVideoComplete() {
            Log.d(TAG, "onVideoComplete")
        }

        override fun onADLoad() {
            Log.d(TAG, "onADLoad")
            // This only sets the flag. The caller's load callback waits for onVideoCached.
            rewardVideoADLoaded = true
        }

        override fun onADClose() {
            Log.d(TAG, "onADClose")
            adCloseCallback()
        }

        override fun onError(error: AdError?) {
            Log.d(TAG, "onError, errorCode: ${error?.errorCode}, errorMsg: ${error?.errorMsg}")
            errorCallback?.invoke()
        }

        override fun onReward(map: MutableMap<String, Any>?) {
            Log.d(TAG, "onReward")
            rewardCallback?.invoke()
        }

    }
}
