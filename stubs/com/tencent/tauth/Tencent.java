// Plain stand-in for the Tencent open SDK (QQ login and share): nothing to do.
package com.tencent.tauth;

public class Tencent {
    public static void setIsPermissionGranted(boolean granted) {}
}
