// Plain stand-in for the bytedance ad SDK's entry TTAdSdk: starts at once, its ads answer "no ad".
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static TTRewardVideoAd rewardVideoForTest;

    public interface Callback {
        void success();
        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config) {}

    public static void start(Callback callback) { callback.success(); }

    public static void updateAdConfig(TTAdConfig config) {}

    public static TTAdManager getAdManager() { return new TTAdManager(); }

    /** Only tests call this: the next reward video load delivers an ad that rewards when shown. */
    public static void deliverNextRewardVideo() { deliverNextRewardVideo(new TTRewardVideoAd()); }

    /** Only tests call this: the next reward video load delivers the test's own ad. */
    public static void deliverNextRewardVideo(TTRewardVideoAd ad) { rewardVideoForTest = ad; }

    /**
     * Gives the test's ad to one load only, then clears it, so later loads answer "no ad" again.
     */
    static TTRewardVideoAd takeRewardVideo() {
        TTRewardVideoAd deliver = rewardVideoForTest;
        rewardVideoForTest = null;
        return deliver;
    }
}
