// Stand-in for Alibaba Baichuan's init callback.
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();
    void onFailure(int code, String msg);
}
