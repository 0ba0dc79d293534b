// Plain stand-in for the GDT (Tencent ads) SDK's UnifiedBannerView: an empty view whose load answers "no ad".
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;
import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() { listener.onNoAD(AdError.noAd()); }
    public void destroy() {}
}
