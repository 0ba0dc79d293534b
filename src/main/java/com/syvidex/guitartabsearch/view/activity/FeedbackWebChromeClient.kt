/*
 * Passes file-upload requests from the feedback page to the activity: it stores the page's
 * callback there, launches the chooser intent built from the params, and answers null when no app
 * can open it.
 */
package com.syvidex.guitartabsearch.view.activity

import android.content.ActivityNotFoundException
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

class FeedbackWebChromeClient(private val activity: FeedbackWebViewActivity) : WebChromeClient() {

    override fun onShowFileChooser(
        view: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        try {
            // The callback is stored before the launch so that the launcher's result handler can
            // find it.
            activity.fileChooserValueCallback = filePathCallback
            val fileChooserIntent = fileChooserParams?.createIntent()
            activity.fileChooserResultLauncher.launch(fileChooserIntent)
        } catch (e: ActivityNotFoundException) {
            // Answering null keeps the page from waiting for a file that will never come.
            filePathCallback?.onReceiveValue(null)
            return true
        }
        return true
    }

}
