// Plain stand-in for the bytedance ad SDK's TTCustomController: the privacy answers the app gives the SDK.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;

public abstract class TTCustomController {
    public boolean isCanUseLocation() { return true; }
    public boolean isCanUseAndroidId() { return true; }
    public String getDevOaid() { return null; }
    public IMediationPrivacyConfig getMediationPrivacyConfig() { return null; }
}
