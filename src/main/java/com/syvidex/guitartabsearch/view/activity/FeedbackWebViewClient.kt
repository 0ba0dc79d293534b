/*
 * Sends every navigation in the feedback WebView to FeedbackWebViewActivity.handleUrlLoading,
 * through both the request-based override and the older string-based one.
 */
package com.syvidex.guitartabsearch.view.activity

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class FeedbackWebViewClient(private val activity: FeedbackWebViewActivity) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        super.shouldOverrideUrlLoading(view, request)
        // A null request gives a null URL, and handleUrlLoading answers that with false.
        val url = request?.url?.toString()
        return activity.handleUrlLoading(view, url)
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return activity.handleUrlLoading(view, url)
    }

}
