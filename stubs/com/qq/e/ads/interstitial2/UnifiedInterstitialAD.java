// Plain stand-in for the GDT (Tencent ads) SDK's UnifiedInterstitialAD: every load answers "no ad".
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {}
    public void loadAD() { listener.onNoAD(AdError.noAd()); }
    public void show() {}
    public void close() {}
    public void destroy() {}
}
