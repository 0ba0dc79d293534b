// Plain stand-in for Tencent Bugly (crash reports): nothing to report to.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static void init(Context context, String appId, boolean debug) {}
}
