// Plain stand-in for the GDT (Tencent ads) SDK's GlobalSetting: the channel is not used here.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    public static void setChannel(int channel) {}
}
