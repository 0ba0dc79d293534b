/*
 * Loads a local alphaTab page in a WebView and serves it through a JavaScript bridge named
 * Android. The page pulls the file as Base64, along with its charset, and reports the score's
 * track names back. The activity then offers a track chooser that re-renders through JavaScript,
 * and a print action that prints the WebView.
 */
package com.syvidex.guitartabsearch.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintManager
import android.util.Base64
import android.view.Menu
import android.view.MenuItem
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.syvidex.guitartabsearch.R
import org.json.JSONArray
import java.io.IOException

/**
 * Shows the Guitar Pro file given as data, rendered by alphaTab in a WebView (assets/alphatab/print.html),
 * lets the user choose the tracks to render, and prints the page.
 */
class AlphaTabPrintActivity : AppCompatActivity() {

    private lateinit var webView: WebView
    /**
     * Both stay empty until the page calls onTracksLoaded; the two arrays are replaced together so
     * their lengths match.
     */
    private var trackNames = arrayOf<String>()
    private var selectedTracks = booleanArrayOf()

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alpha_tab_print)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = jobName()
        toolbar.setNavigationOnClickListener { finish() }

        webView = findViewById(R.id.webView)!!
        webView.settings.javaScriptEnabled = true
        webView.settings.allowFileAccess = true
        // Registered before loadUrl so the interface is present in the page being loaded.
        webView.addJavascriptInterface(PageBridge(), "Android")
        webView.loadUrl(PAGE_URL)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.print_gtp, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_print -> print()
            R.id.menu_select_tracks -> selectTracks()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Also used as the toolbar title and as the print job and document name.
     */
    private fun jobName() = intent.data?.lastPathSegment ?: getString(R.string.app_name)

    private fun print() {
        val printManager = getSystemService(Context.PRINT_SERVICE) as PrintManager
        printManager.print(jobName(), webView.createPrintDocumentAdapter(jobName()), PrintAttributes.Builder().build())
    }

    private fun selectTracks() {
        // Edits a copy so that cancelling the dialog keeps the previous selection.
        val checked = selectedTracks.copyOf()
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.select_tracks)
            .setMultiChoiceItems(trackNames, checked) { _, index, isChecked -> checked[index] = isChecked }
            .setPositiveButton(R.string.confirm) { _, _ ->
                if (checked.any { it }) {
                    // A confirm with nothing ticked is ignored and leaves the earlier selection.
                    selectedTracks = checked
                    val indexes = checked.indices.filter { checked[it] }
                    // Passes the ticked indexes as a JS array; e.g. ticks on tracks 0 and 2 call
                    // renderTracks([0,2]).
                    webView.evaluateJavascript("renderTracks(${indexes.joinToString(",", "[", "]")})", null)
                }
            }
            .show()
    }

    /** What the page asks the app for (the file, its charset) and tells it (the tracks of the loaded score). */
    inner class PageBridge {
        @JavascriptInterface
        fun getFile(): String {
            val uri = intent.data ?: return ""
            return try {
                // Reads the whole file into memory; a null stream gives an empty string, as a
                // missing URI does.
                val bytes = contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return ""
                Base64.encodeToString(bytes, Base64.NO_WRAP)
            } catch (e: IOException) {
                // Bridge methods run on a WebView background thread, so the toast is posted to the
                // UI thread.
                runOnUiThread { Toast.makeText(this@AlphaTabPrintActivity, R.string.loading_error, Toast.LENGTH_SHORT).show() }
                ""
            }
        }

        @JavascriptInterface
        fun getCharset(): String = intent.getStringExtra("charset") ?: "UTF-8"

        @JavascriptInterface
        fun onTracksLoaded(namesJson: String) {
            // Parsed on the bridge thread; a malformed JSON string throws JSONException here.
            val names = JSONArray(namesJson)
            runOnUiThread {
                trackNames = Array(names.length()) { names.getString(it) }
                // Only the first track starts ticked in the chooser.
                selectedTracks = BooleanArray(trackNames.size) { it == 0 }
            }
        }
    }

    companion object {
        const val PAGE_URL = "file:///android_asset/alphatab/print.html"
    }
}
