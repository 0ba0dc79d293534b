/*
 * Drives the search screen by fetching the latest tabs from GtpsoClient and pushing them to the
 * view. It can also save that list as JSON in an app-private file and restore it later, so a
 * cached list can be shown. The constructor registers this object as the view's presenter, and
 * start() triggers the network load. The loading indicator is switched on before the request and
 * off in both the success and failure callbacks. The cover image comes from a URL kept in the
 * default shared preferences.
 */
package com.syvidex.guitartabsearch.view.fragment.search

import android.content.Context
import android.util.Patterns
import android.widget.ImageView

import androidx.preference.PreferenceManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syvidex.guitartabsearch.GTSApplication
import com.syvidex.guitartabsearch.data.SharedPreferenceItems
import com.syvidex.guitartabsearch.data.Tab
import com.syvidex.guitartabsearch.network.GtpsoClient

import java.io.InputStreamReader
import java.lang.reflect.Type

class SearchPresenter(private val searchView: SearchContract.View): SearchContract.Presenter {

    private var newTabsLoaded = false

    private val NEW_TABS_CACHE_FILE_NAME = "newtabs.json"

    init {
        searchView.presenter = this
    }

    override fun start() {
        loadNewTabs()
    }

    override fun loadNewTabs() {
        searchView.showLoadingIndicator(true)
        GtpsoClient.instance.getNewTabs({ tabs ->
            if (tabs.isNotEmpty()) {
                searchView.updateNewTabs(tabs, false)
                newTabsLoaded = true
            }
            searchView.showLoadingIndicator(false)
        }, { e ->
            searchView.showLoadingIndicator(false)
            searchView.showLoadError()
            e.printStackTrace()
        })
    }

    override fun openTabViewer(tab: Tab) {
        searchView.showTabViewer(tab)
    }

    override fun cacheNewTabs(context: Context, tabs: List<Tab>) {
        try {
            val json = Gson().toJson(tabs)
            // MODE_PRIVATE overwrites any earlier cache file, and use closes the stream even if
            // write throws.
            context.openFileOutput(NEW_TABS_CACHE_FILE_NAME, Context.MODE_PRIVATE).use { it.write(json.toByteArray()) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun loadCachedNewTabs(context: Context) {
        try {
            val inputStream = context.openFileInput(NEW_TABS_CACHE_FILE_NAME)
            val json = InputStreamReader(inputStream).use { it.readText() }
            // The TypeToken keeps the generic List<Tab> type, so Gson builds Tab objects rather
            // than untyped maps.
            val type: Type = object : TypeToken<List<Tab>?>() {}.type
            val tabs: List<Tab>? = Gson().fromJson<List<Tab>>(json, type)
            if (tabs != null && tabs.isNotEmpty()) {
                searchView.updateNewTabs(tabs, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun updateCoverImage(imageView: ImageView) {
        val pref = PreferenceManager.getDefaultSharedPreferences(GTSApplication.instance.applicationContext)

        val customCoverImagePath: String? = pref.getString(SharedPreferenceItems.SEARCH_COVER_IMAGE, "")?.trim()
        // A blank or non-URL preference value loads nothing, so the image view keeps whatever it
        // already shows.
        if (customCoverImagePath != null && customCoverImagePath.isNotEmpty()
            && Patterns.WEB_URL.matcher(customCoverImagePath).matches()) {
            Glide
                .with(imageView)
                .load(customCoverImagePath)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView)
        }
    }


}
