// Plain stand-in for UMeng share's UMImage: images are not handed to the share sheet.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String urlOrPath) {}
    public UMImage(Context context, int resId) {}
}
