/*
 * Tests the search tab against the local TestTabService, whose replies arrive on other threads;
 * awaitUi and RecyclerView.texts are top-level helpers that other tests import too. open installs
 * SearchFragment and waits for the service's newest tabs, search types into the
 * MaterialSearchBar's inner EditText and fires the search action, and results waits for the list's
 * end-of-results footer. The tests cover the cached and then fetched newest-tab list, song and
 * artist searches with paging and no result, and the privacy consent that must come before any tab
 * opens, after which tabs open the player, a web page or a viewer by type.
 */
package com.syvidex.guitartabsearch.view.fragment.search

import android.Manifest
import android.content.DialogInterface
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.mancj.materialsearchbar.MaterialSearchBar
import com.syvidex.guitartabsearch.R
import com.syvidex.guitartabsearch.data.RemoteConfig
import com.syvidex.guitartabsearch.data.Tab
import com.syvidex.guitartabsearch.network.TestTabService
import com.syvidex.guitartabsearch.view.activity.TabPlayerActivity
import com.syvidex.guitartabsearch.view.activity.WebViewActivity
import com.syvidex.guitartabsearch.view.fragment.chord.HostActivity
import com.syvidex.guitartabsearch.view.fragment.tabviewer.ImageTabViewerFragment
import com.syvidex.guitartabsearch.view.fragment.tabviewer.TextTabViewerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Runs the main looper (with its frames) until [done]: the service answers on other threads. */
fun awaitUi(what: String, done: () -> Boolean) {
    // Each round advances the main looper by 20 ms and then sleeps 5 ms of real time so background
    // replies can land; after 1000 rounds, 20 s of looper time and about 5 s of real sleep, the
    // wait fails.
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (done()) return
        Thread.sleep(5)
    }
    throw AssertionError("no $what")
}

/** The texts of the views with [id] among the list's laid-out rows. */
fun RecyclerView.texts(id: Int) = (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private val service = TestTabService.service
    private val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    /**
     * Re-read on every access, so after navigation it names whichever fragment now fills the
     * content frame.
     */
    private val content get() = activity.supportFragmentManager.findFragmentById(android.R.id.content)!!

    /** The search tab as the main screen shows it, its newest tabs loaded from the service. */
    private fun open(): RecyclerView {
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, SearchFragment.newInstance()).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerTabs)
        // "River Waltz" is among the service's newest tabs, so seeing it means the fetched list is
        // bound.
        awaitUi("newest tabs") { list.texts(R.id.tvTabName).contains("River Waltz") }
        return list
    }

    private fun search(text: String) {
        // The bar's first child is a layout whose child 0 is the text field; its child 1 is the
        // search type button used later.
        val edit = (activity.findViewById<MaterialSearchBar>(R.id.searchBar).getChildAt(0) as ViewGroup).getChildAt(0) as EditText
        edit.requestFocus()
        shadowOf(activity).setCurrentFocus(edit) // Robolectric's activity reports only the focus a test sets
        edit.setText(text)
        // Fires the IME search action, as the keyboard's search key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The result rows once the list has paged to its end. */
    private fun results(): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerSearchResult)
        // The footer reads no_more_result only when paging has finished, so waiting for it means
        // the list is complete.
        awaitUi("end of results") { list.texts(R.id.tvLoadText) == listOf(app.getString(R.string.no_more_result)) }
        return list.texts(R.id.tvTabName)
    }

    private fun RecyclerView.tap(position: Int) {
        // The `!!` fails when that position has no laid-out holder.
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun newestTabsShowTheCachedListAtOnceThenTheServicesWithTheirTypeAndColour() {
        // A cached list is written to the app's private files first, so the fragment shows it
        // before the service replies; mode 0 is private.
        app.openFileOutput("newtabs.json", 0).use {
            it.write("""[{"id": 5, "type": 2, "song": "Cached Train", "artist": "X", "color": "#E91E63"}]""".toByteArray())
        }
        // The cover preference points at the test service's port; commit writes it synchronously
        // before the fragment starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("custom_cover_image", "http://127.0.0.1:${service.port()}/shop/banner1.png").commit()
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, SearchFragment.newInstance()).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerTabs)
        val adapter = list.adapter as SearchFragment.TabsAdapter
        assertEquals(listOf("Cached Train"), adapter.tabs.map { it.song })
        // Bound by hand because the list has not laid out yet; type 2 gives the TXT label and the
        // color field sets the name's text colour.
        val cached = adapter.createViewHolder(list, 0) as SearchFragment.TabsAdapter.TabViewHolder
        adapter.bindViewHolder(cached, 0)
        assertEquals("TXT", cached.tvTabType.text)
        assertEquals(Color.parseColor("#E91E63"), cached.tvTabName.currentTextColor)

        awaitUi("newest tabs") { list.texts(R.id.tvTabName).contains("River Waltz") }
        // newest first; ad items show their image, tabs their type label in the default colour
        assertEquals(listOf("Strings at half price", "River Waltz", "Old Road", "Rainbow Bridge"), adapter.tabs.take(4).map { it.song })
        val row = list.findViewHolderForAdapterPosition(2) as SearchFragment.TabsAdapter.TabViewHolder
        assertEquals("GTP", row.tvTabType.text)
        // Tabs without a colour fall back to primaryDarkTextColor.
        assertEquals(ContextCompat.getColor(app, R.color.primaryDarkTextColor), row.tvTabName.currentTextColor)
        assertTrue(list.findViewHolderForAdapterPosition(0) is SearchFragment.TabsAdapter.ImageADViewHolder)
        // the service's list is cached for the next start, and the cover image follows the setting
        assertTrue(app.getFileStreamPath("newtabs.json").readText().contains("River Waltz"))
        val cover = activity.findViewById<ImageView>(R.id.searchImageView)
        // The cover loads from the service asynchronously, so the test waits until the ImageView
        // has a drawable.
        awaitUi("cover image") { cover.drawable != null }
    }

    @Test
    fun searchBySongAndByArtistPagesToTheEndOrShowsNoResult() {
        open()
        // A blank query is rejected with a toast and the search tab stays in place.
        search(" ")
        assertEquals(app.getString(R.string.no_empty_search_text), ShadowToast.getTextOfLatestToast())
        assertTrue(content is SearchFragment)

        search("rain")
        // The results for "rain" include "Night Train" and "Rainbow Bridge", so song titles match
        // by substring, regardless of case.
        assertEquals(listOf("Morning Rain", "Rain on the Roof", "Summer Rain", "Night Train", "Rainbow Bridge"), results())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.noResultLayout).visibility)

        // the search type button offers song / artist; choosing artist searches by artist
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        val bar = activity.findViewById<MaterialSearchBar>(R.id.searchBar)
        (bar.getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        // The type list is the bar's child 1 and must show exactly two rows, song and artist.
        val types = bar.getChildAt(1) as RecyclerView
        awaitUi("search types") { types.childCount == 2 }
        assertEquals(listOf(app.getString(R.string.search_song), app.getString(R.string.search_artist)), types.texts(R.id.title))
        // Picking the second row, artist, hides the list; the next search matches by artist.
        types.getChildAt(1).performClick()
        assertEquals(View.GONE, types.visibility)
        search("paper lanterns")
        assertEquals(listOf("Summer Rain", "Night Train"), results())

        activity.onBackPressedDispatcher.onBackPressed()
        // After going back, a query with no match shows the no-result layout.
        search("no such song")
        awaitUi("no result") { activity.findViewById<View>(R.id.noResultLayout).visibility == View.VISIBLE }
    }

    @Test
    fun tappingATabAsksForConsentFirstThenOpensItByType() {
        val list = open()
        assertFalse(RemoteConfig.showShop)
        // The first tap on a tab is held for a consent dialog, so no activity starts.
        list.tap(2)
        assertNull(shadowOf(activity).nextStartedActivity)
        val consent = ShadowDialog.getLatestDialog() as AlertDialog
        // Accepting stores privacy_policy_agreed, starts the SDKs, whose remote config turns
        // showShop on, and requests READ_PHONE_STATE.
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("privacy_policy_agreed", false))
        assertTrue(RemoteConfig.showShop) // the SDKs started with their remote config
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])

        // After consent the same tap, on Old Road, starts the player with the Tab as a
        // serializable extra.
        list.tap(2)
        val player = shadowOf(activity).nextStartedActivity
        assertEquals(TabPlayerActivity::class.java.name, player.component?.className)
        assertEquals("Old Road", (player.getSerializableExtra("EXTRA_TAB") as Tab).song)
        // Position 0, the ad item, opens WebViewActivity on the ad's page at the test service.
        list.tap(0)
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component?.className)
        assertEquals("http://127.0.0.1:${service.port()}/ads/9.html", web.getStringExtra(WebViewActivity.URL))
        // Position 3, Rainbow Bridge, opens the image viewer in this activity; after back, the
        // list is looked up again and position 1, River Waltz, opens the text viewer.
        list.tap(3)
        assertTrue(content is ImageTabViewerFragment)
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<RecyclerView>(R.id.recyclerTabs).tap(1)
        assertTrue(content is TextTabViewerFragment)
    }
}
