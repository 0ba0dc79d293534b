// Plain stand-in for the GDT (Tencent ads) SDK's NativeExpressADView: an empty view (no ad is ever loaded).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) { super(context); }

    public void render() {}
    public void destroy() {}
}
