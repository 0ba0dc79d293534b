/*
 * Robolectric tests of TextTabViewerFragment and ImageTabViewerFragment hosted in HostActivity.
 * Tabs come either from TestTabService or from files in the app's tablature download folder.
 * open() puts a viewer in the content container, and tapMenu fires a toolbar item after moving the
 * clock forward. savedTab reads the library database, and sharedText reads the text handed to the
 * chooser. Together they check that downloads write both a file and a database row, that shares
 * end in the tab's viewTab link, that the auto-scroll knob works, the image pages' HTML, the WebP
 * setting and printing through the RecordingPrintManager shadow.
 */
package com.syvidex.guitartabsearch.view.fragment.tabviewer

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.syvidex.guitartabsearch.GTSApplication
import com.syvidex.guitartabsearch.R
import com.syvidex.guitartabsearch.data.LocalTab
import com.syvidex.guitartabsearch.data.Tab
import com.syvidex.guitartabsearch.data.database.DbWrapper
import com.syvidex.guitartabsearch.network.TestTabService
import com.syvidex.guitartabsearch.view.activity.TabPlayerActivityTest
import com.syvidex.guitartabsearch.view.fragment.chord.HostActivity
import com.syvidex.guitartabsearch.view.fragment.search.awaitUi
import com.syvidex.guitartabsearch.view.view.KnobButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TabPlayerActivityTest.RecordingPrintManager::class])
class TabViewerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * let touches TestTabService.service before the activity is built. Its value is not used.
     */
    private val host = TestTabService.service.let { Robolectric.buildActivity(HostActivity::class.java).setup().get() }
    /**
     * The !! fails every test at construction if the app has no download path.
     */
    private val tablatures = GTSApplication.instance.tablatureDownloadPath!!

    /** Opens a viewer over the activity's content, as the search tab and the library do. */
    private fun <T : Fragment> open(viewer: T): T {
        host.supportFragmentManager.beginTransaction().replace(android.R.id.content, viewer).commitNow()
        return viewer
    }

    private fun tapMenu(id: Int) {
        // Moves the system clock two seconds ahead of the last tap before each menu action.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        // performIdentifierAction with flags 0 runs the item as if it had been chosen from the
        // menu.
        host.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The text handed to the share sheet. */
    private fun sharedText() =
        shadowOf(host).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!

    /**
     * The id is looked up as a string. The database is closed after each lookup, and the result is
     * null while the tab is not saved.
     */
    private fun savedTab(id: Int) = DbWrapper(app).run { findLocalTab(id.toString()).also { closeDatabase() } }

    @Test
    fun textTabFromTheServiceIsSavedToTheLibraryAndShared() {
        open(TextTabViewerFragment.newInstance(Tab("Rain on the Roof", "Blue Harbor", id = 2, type = 2)))
        val text = host.findViewById<TextView>(R.id.textTabView)
        // The text starts with a "title - artist" header, followed by the capo line.
        awaitUi("tab text") { text.text.startsWith("Rain on the Roof - Blue Harbor\nCapo 2") }

        tapMenu(R.id.menu_download)
        // The file name is "artist - title.txt", here "Blue Harbor - Rain on the Roof.txt".
        val file = File(tablatures, "Blue Harbor - Rain on the Roof.txt")
        assertEquals(text.text.toString(), file.readText())
        // The library row stores only the file name, not the full path.
        assertEquals(file.name, savedTab(2)!!.path)
        // Once the tab is saved, the download item is hidden.
        assertFalse(host.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_download).isVisible)

        tapMenu(R.id.menu_share)
        assertTrue(sharedText().endsWith("/home/index/viewTab?id=2"))
    }

    @Test
    fun libraryTextTabScrollsWhileTheKnobIsOn() {
        // 300 lines make the text taller than the screen, so there is room to scroll.
        File(tablatures, "Long.txt").writeText((1..300).joinToString("\n") { "line $it" })
        val viewer = open(TextTabViewerFragment.newInstance(LocalTab(1, "Long", "Band", "Long.txt", 2, 40)))
        val scroll = host.findViewById<ScrollView>(R.id.textTabScrollView)
        val knob = host.findViewById<KnobButton>(R.id.autoScrollKnobButton)
        awaitUi("library text") { host.findViewById<TextView>(R.id.textTabView).text.endsWith("line 300") }

        knob.performClick()
        assertTrue(knob.isSelected)
        // Advancing the main looper by two seconds lets the scroll animation run its frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(scroll.scrollY > 0)
        knob.performClick()
        assertFalse(knob.isSelected)
        // After the knob is turned off, the position must stay where it stopped.
        val stopped = scroll.scrollY
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(stopped, scroll.scrollY)

        // leaving the screen while it scrolls stops the scrolling
        knob.performClick()
        host.supportFragmentManager.beginTransaction().remove(viewer).commitNow()
        // Reads the private scrollAnimator field by reflection, because the fragment exposes no
        // other way to see it.
        val animator = TextTabViewerFragment::class.java.getDeclaredField("scrollAnimator").apply { isAccessible = true }.get(viewer) as ValueAnimator
        assertFalse(animator.isRunning)
    }

    @Test
    fun imageTabShowsItsPagesSavesThemSharesAndPrints() {
        open(ImageTabViewerFragment.newInstance(Tab("Harbor Lights", "Blue Harbor", id = 3, type = 3)))
        val web = shadowOf(host.findViewById<WebView>(R.id.webView))
        awaitUi("pages") { web.lastLoadDataWithBaseURL != null }
        // Collects the src of every img tag in the loaded HTML, in page order.
        val pages = Regex("<img [^>]*src=\"([^\"]*)\"").findAll(web.lastLoadDataWithBaseURL.data).map { it.groupValues[1] }.toList()
        // Drops the host and port prefix. Each of the two pages keeps the WebP query suffix.
        assertEquals(listOf("/pages/3/1.png?imageView2/0/format/webp", "/pages/3/2.png?imageView2/0/format/webp"), pages.map { it.substringAfter(":${TestTabService.service.port()}") })

        tapMenu(R.id.menu_download)
        val folder = File(tablatures, "Blue Harbor - Harbor Lights")
        // Pages are saved in the background, so the test waits for the database row before reading
        // the folder.
        awaitUi("saved pages") { savedTab(3) != null }
        // The folder is named "artist - title" and holds the page files. Sorting them gives 1.png,
        // 2.png.
        assertEquals(listOf("1.png", "2.png"), folder.list()!!.sorted())
        assertEquals(folder.name, savedTab(3)!!.path)

        tapMenu(R.id.menu_share)
        assertTrue(sharedText().endsWith("/home/index/viewTab?id=3"))
        tapMenu(R.id.menu_print)
        // jobs.last() is the most recent print job, named after the app with " Document" appended.
        assertEquals(app.getString(R.string.app_name) + " Document", TabPlayerActivityTest.RecordingPrintManager.jobs.last())

        // without WebP the pages keep their own format
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("use_webp", false).commit()
        open(ImageTabViewerFragment.newInstance(Tab("Rainbow Bridge", "Stone Valley", id = 6, type = 3)))
        val other = shadowOf(host.findViewById<WebView>(R.id.webView))
        // The closing quote right after 3.png means the src has no query suffix.
        awaitUi("pages") { other.lastLoadDataWithBaseURL?.data?.contains("pages/6/3.png\"") == true }
        // Matching "format/web" also catches "format/webp".
        assertFalse(other.lastLoadDataWithBaseURL.data.contains("format/web"))
    }
}
