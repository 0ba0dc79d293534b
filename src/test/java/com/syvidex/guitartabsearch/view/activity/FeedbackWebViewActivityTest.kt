/*
 * Checks the feedback web page in three ways. On start the activity posts client info as a form
 * body to the feedback URL. It hands weixin: links to another app through an intent and loads
 * other links in its own web view. It gives the page's file chooser null when the picker result
 * carries no single file. A shadow stands in for WebView.postUrl and keeps the last URL and body
 * for the test.
 */
package com.syvidex.guitartabsearch.view.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FeedbackWebViewActivityTest.PostRecordingWebView::class])
class FeedbackWebViewActivityTest {
    // Robolectric's web view doesn't keep what postUrl sends
    @Implements(WebView::class)
    class PostRecordingWebView : ShadowWebView() {
        /**
         * Robolectric calls this in place of WebView.postUrl, and each call overwrites the
         * previous record.
         */
        @Implementation
        protected fun postUrl(url: String, postData: ByteArray) {
            posted = url to String(postData)
        }

        companion object {
            /**
             * Kept in the companion, so the test can read it without reaching the shadow instance.
             */
            var posted: Pair<String, String>? = null
        }
    }

    @Test
    fun postsTheClientInfoToTheFeedbackUrlAndHandsWeChatLinksOn() {
        val activity = Robolectric.buildActivity(FeedbackWebViewActivity::class.java).setup().get()

        val (url, body) = PostRecordingWebView.posted!!
        assertEquals(FeedbackWebViewActivity.getFeedbackURL(), url)
        // Splits "a=b&c=d" into a map; values are compared as sent, without URL-decoding.
        val fields = body.split("&").associate { it.substringBefore("=") to it.substringAfter("=") }
        assertEquals(setOf("clientInfo", "clientVersion", "osVersion"), fields.keys)
        assertEquals(Build.MODEL, fields["clientInfo"])
        // osVersion only has to contain the SDK level, not equal it.
        assertTrue(fields["osVersion"]!!.contains("${Build.VERSION.SDK_INT}"))

        // The web view is the content view's first child.
        val webView = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
        val client = shadowOf(webView).webViewClient
        // true means the client handled the link itself: weixin: links go out as an activity
        // intent, and other URLs load in the same view.
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://dl/business"))
        assertEquals("weixin://dl/business", shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://support.example/page"))
        assertEquals("https://support.example/page", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun aPickerResultWithoutOneFileGivesThePageNoFile() {
        val activity = Robolectric.buildActivity(FeedbackWebViewActivity::class.java).setup().get()
        val webView = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
        val picked = ArrayList<Array<Uri>?>()
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN_MULTIPLE
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        }
        // onShowFileChooser returns true when it takes the callback; picked collects what the page
        // would receive.
        assertTrue(shadowOf(webView).webChromeClient!!.onShowFileChooser(webView, { picked += it }, params))
        // several files picked: the result has no single data URI
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent())
        // A single call with null, the value that tells the page nothing was chosen.
        assertEquals(listOf<Array<Uri>?>(null), picked)
    }
}
