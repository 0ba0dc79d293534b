// Plain stand-in for Alibaba Baichuan's trade SDK: it is not here, so its init answers onFailure and the app
// takes its own way (the good's URL).
package com.alibaba.baichuan.android.trade;

import android.app.Application;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {
    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        callback.onFailure(-1, "Baichuan SDK not available");
    }
}
