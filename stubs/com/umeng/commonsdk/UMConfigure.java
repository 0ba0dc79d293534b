// Plain stand-in for UMeng's common SDK (UMConfigure): nothing is sent anywhere. A new app start (preInit)
// gives the remote config replacement a fresh state; init() starts its fetch.
package com.umeng.commonsdk;

import android.content.Context;
import com.umeng.cconfig.UMRemoteConfig;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) {
        UMRemoteConfig.start(context.getApplicationContext());
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMRemoteConfig.getInstance().fetch();
    }

    public static void setLogEnabled(boolean enabled) {}
}
