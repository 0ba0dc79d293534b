// Plain stand-in for the GDT (Tencent ads) SDK's RewardVideoAD: every load answers "no ad".
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() { listener.onError(AdError.noAd()); }
    public void showAD() {}
    public boolean hasShown() { return false; }
    public boolean isValid() { return false; }
}
