// Plain stand-in for the bytedance ad SDK's TTAdManager: its loads answer "no ad", unless a test asked
// TTAdSdk.deliverNextRewardVideo() for a reward video.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
                listener.onSplashLoadFail(new CSJAdError(20001, "no ad"));
            }

            @Override
            public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
                TTRewardVideoAd ad = TTAdSdk.takeRewardVideo();
                if (ad != null) {
                    // onRewardVideoCached is never called here, though the SDK calls it after the
                    // video loads.
                    listener.onRewardVideoAdLoad(ad);
                } else {
                    listener.onError(20001, "no ad");
                }
            }
        };
    }
}
