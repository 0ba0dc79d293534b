// Plain stand-in for the bytedance ad SDK's IMediationPrivacyConfig: the mediation privacy answers of the app.
package com.bytedance.sdk.openadsdk.mediation.init;

import java.util.List;

public interface IMediationPrivacyConfig {
    boolean isLimitPersonalAds();
    boolean isProgrammaticRecommend();
    boolean isCanUseOaid();
    List<String> getCustomAppList();
    List<String> getCustomDevImeis();
}
