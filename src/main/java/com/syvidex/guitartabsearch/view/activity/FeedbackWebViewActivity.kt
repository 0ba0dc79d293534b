/*
 * Hosts the feedback page in a WebView built in code and opens it by POSTing device details as
 * form data. FeedbackWebViewClient sends each navigation through handleUrlLoading.
 * FeedbackWebChromeClient stores the page's file callback in fileChooserValueCallback and launches
 * fileChooserResultLauncher, whose handler then returns the chosen URI, or null, to the page. Both
 * the up button and the back key close the activity.
 */
package com.syvidex.guitartabsearch.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.syvidex.guitartabsearch.R
import java.net.URLEncoder

class FeedbackWebViewActivity : AppCompatActivity() {

    companion object {
        private const val FeedbackURL = "https://support.qq.com/product/PRODUCT_ID"

        fun getFeedbackURL(): String {
            return FeedbackURL
        }

        fun start(context: Context) {
            val activity = FeedbackWebViewActivity::class.java
            context.startActivity(Intent(context, activity))
        }
    }

    /**
     * Registered as a property initializer, so the launcher exists before the activity starts, as
     * registerForActivityResult requires.
     */
    val fileChooserResultLauncher = createFileChooserResultLauncher()

    /**
     * Set by FeedbackWebChromeClient, and read here when a chooser result arrives.
     */
    var fileChooserValueCallback: ValueCallback<Array<Uri>>? = null

    private fun createFileChooserResultLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A local copy of the mutable property allows the smart cast to non-null.
                val fileChooserValueCallback = fileChooserValueCallback
                if (fileChooserValueCallback != null) {
                    // Only the intent's data string is read, so the page gets a one-element array,
                    // or null when there is no data.
                    val imageUri = result?.data?.dataString?.let { Uri.parse(it) }
                    fileChooserValueCallback.onReceiveValue(imageUri?.let { arrayOf(it) })
                }
            } else {
                // A cancelled or failed chooser answers null.
                fileChooserValueCallback?.onReceiveValue(null)
            }
        }
    }

    private val webView by lazy {
        WebView(this).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.allowFileAccess = true
            settings.allowContentAccess = true
            webViewClient = FeedbackWebViewClient(this@FeedbackWebViewActivity)
            webChromeClient = FeedbackWebChromeClient(this@FeedbackWebViewActivity)
        }
    }

    fun handleUrlLoading(view: WebView?, url: String?): Boolean {
        if (url == null) {
            return false
        }
        try {
            if (url.startsWith("weixin://")) {
                Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                    view?.context?.startActivity(this)
                }
                return true
            }
        } catch (e: Exception) {
            return false
        }
        view?.loadUrl(url)
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(webView)

        title = getString(R.string.user_feedback)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        webView.postUrl(getFeedbackURL(), getPostInfo().toByteArray())
    }

    /**
     * Each value is URL-encoded as UTF-8 so the form body stays intact; for example, "Android SDK
     * 33 (Release 13)" becomes "Android+SDK+33+%28Release+13%29".
     */
    private fun getPostInfo(): String {
        val clientInfo = URLEncoder.encode(Build.MODEL, "UTF-8")
        val osVersion = URLEncoder.encode("Android SDK ${Build.VERSION.SDK_INT} (Release ${Build.VERSION.RELEASE})", "UTF-8")
        return "clientInfo=${clientInfo}&clientVersion=${URLEncoder.encode("5.9.3 (45)", "UTF-8")}&osVersion=$osVersion"
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // Back closes the page instead of navigating the web history
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Checking repeatCount == 0 acts only on the first press and not on a held key.
        return if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            finish()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

}
