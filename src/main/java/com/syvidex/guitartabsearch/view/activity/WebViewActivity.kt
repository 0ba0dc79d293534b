/*
 * Shows one web page full screen in an in-app WebView, taking the address and title as intent
 * extras set by start. The WebView is built lazily, the first time onCreate uses it, with
 * JavaScript on, and it keeps link navigation inside itself. The Up button and the back key both
 * close the screen instead of moving through page history.
 */
package com.syvidex.guitartabsearch.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

class WebViewActivity : AppCompatActivity() {
    companion object {
        const val URL = "URL"
        const val TITLE = "TITLE"

        /**
         * Puts the address and title under the URL and TITLE keys that onCreate reads back. The
         * title defaults to an empty string.
         */
        fun start(context: Context, url: String, title: String = "") {
            val intent = Intent(context, WebViewActivity::class.java)
                .putExtra(URL, url)
                .putExtra(TITLE, title)
            context.startActivity(intent)
        }
    }

    private val webView: WebView by lazy {
        WebView(this).apply {
            settings.javaScriptEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    // Returning false lets this WebView load the link itself instead of handing it
                    // to another app.
                    return false
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(webView)

        title = intent.getStringExtra(TITLE)
        // A missing URL extra loads an empty string instead of failing.
        webView.loadUrl(intent.getStringExtra(URL) ?: "")

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // A repeatCount of 0 limits this to the first event of a held key, so one press finishes
        // the screen once.
        return if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            finish()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
}
