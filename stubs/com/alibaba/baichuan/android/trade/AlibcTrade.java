// Plain stand-in for Alibaba Baichuan's AlibcTrade: the SDK is not here, opening a page answers onFailure.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import java.util.Map;

public class AlibcTrade {
    public static int openByUrl(Activity activity, String identity, String url, WebView webView,
                                WebViewClient webViewClient, WebChromeClient webChromeClient, AlibcShowParams showParams,
                                AlibcTaokeParams taokeParams, Map<String, String> exParams, AlibcTradeCallback callback) {
        // Every argument, the url included, is ignored. Unlike Baichuan's AlibcTrade, nothing is
        // opened.
        callback.onFailure(-1, "Baichuan SDK not available");
        return -1;
    }
}
