// Plain stand-in for UMeng share's PlatformConfig: the platform keys are not used; the file provider
// authority is kept for ShareAction's files.
package com.umeng.socialize;

public class PlatformConfig {
    static String fileProvider;

    public static void setQQZone(String appId, String appKey) {}
    public static void setWeixin(String appId, String appSecret) {}
    /**
     * All three setters share one authority here, while UMeng's PlatformConfig keeps one per
     * platform.
     */
    public static void setQQFileProvider(String authority) { fileProvider = authority; }
    public static void setSinaFileProvider(String authority) { fileProvider = authority; }
    public static void setWXFileProvider(String authority) { fileProvider = authority; }
}
