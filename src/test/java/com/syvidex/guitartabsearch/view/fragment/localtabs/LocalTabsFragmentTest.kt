/*
 * Exercises the local tabs library fragment inside a Robolectric BaseActivity. Each test writes
 * tab files into the application's download folder and matching database rows through save,
 * attaches the fragment with show, and reads the RecyclerView rows after laying them out by hand.
 * Types 1, 2 and 3 show as the GTP, TXT and IMG labels, and tapping a row opens the player
 * activity, a text viewer fragment or an image viewer fragment to match. The first test relies on
 * a hide/show cycle to pick up tabs saved after the fragment was shown, and the last covers edit
 * mode, multi-selection and deleting files and rows together.
 */
package com.syvidex.guitartabsearch.view.fragment.localtabs

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.syvidex.guitartabsearch.GTSApplication
import com.syvidex.guitartabsearch.R
import com.syvidex.guitartabsearch.data.Tab
import com.syvidex.guitartabsearch.data.database.DbWrapper
import com.syvidex.guitartabsearch.view.activity.BaseActivity
import com.syvidex.guitartabsearch.view.activity.TabPlayerActivity
import com.syvidex.guitartabsearch.view.fragment.tabviewer.ImageTabViewerFragment
import com.syvidex.guitartabsearch.view.fragment.tabviewer.TextTabViewerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LocalTabsFragmentTest {
    /**
     * The `!!` fails construction if the application reports no download path; saved tabs sit
     * directly under it, so their File paths are what the open and delete assertions compare.
     */
    private val dir = GTSApplication.instance.tablatureDownloadPath!!
    /**
     * setup() takes the activity through create, start and resume, so fragment transactions can be
     * committed at once.
     */
    private val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
    /**
     * A single fragment instance per test; show, the hide/show cycle and the back press all act on
     * this same instance.
     */
    private val fragment = LocalTabsFragment()

    /** Saves a tab the way the viewers and the player do: its file (a folder of pages for images) and its row. */
    private fun save(id: Int, type: Int, name: String): File {
        val file = File(dir, name)
        // Type 3 is stored as a folder holding page "1.png", so mkdirs creates the folder from the
        // page's parent; other types are one file whose text "tab $id" is what the text viewer
        // check reads back.
        if (type == 3) File(file, "1.png").apply { parentFile!!.mkdirs() }.writeText("page") else file.writeText("tab $id")
        // The row carries the tab's id and type, with song name "Song $id" used as the row title,
        // and the file name relative to dir rather than its full path.
        DbWrapper(activity).run { insertLocalTab(Tab("Song $id", "Artist", id = id, type = type), name); closeDatabase() }
        return file
    }

    private fun show() {
        // commitNow attaches the fragment synchronously into the content frame; idling the main
        // looper then runs any work it posted before views are read.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The list is measured and laid out into a 480 by 2000 box so its rows exist as children; each
     * call repeats this and so picks up adapter changes.
     */
    private fun list() = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerLocalTabs).apply {
        measure(0, 0); layout(0, 0, 480, 2000)
    }

    /**
     * Rows come back in on-screen order, so index 0 is the top, newest tab.
     */
    private fun rows() = list().let { l -> (0 until l.childCount).map { l.getChildAt(it) } }
    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()
    /**
     * The delete item lives in the fragment's own toolbar menu, and its visibility follows edit
     * mode.
     */
    private fun deleteItem() = fragment.requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_delete)

    @Test
    fun libraryListsSavedTabsNewestFirstOrShowsEmpty() {
        show()
        // The empty label is kept from the first show so its visibility can be checked again once
        // tabs exist.
        val empty = fragment.requireView().findViewById<View>(R.id.tvEmptyLibrary)
        assertEquals(View.VISIBLE, empty.visibility)

        save(1, 1, "Artist - Song 1.gp5")
        save(2, 2, "Artist - Song 2.txt")
        save(3, 3, "Artist - Song 3")
        // coming back to the tab, as MainActivity hides and shows it
        activity.supportFragmentManager.beginTransaction().hide(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().show(fragment).commitNow()

        // With rows present the empty label becomes INVISIBLE, not GONE; the expected order is the
        // reverse of saving, with labels IMG, TXT, GTP following it.
        assertEquals(View.INVISIBLE, empty.visibility)
        assertEquals(listOf("Song 3", "Song 2", "Song 1"), rows().map { text(it, R.id.tvTabName) })
        assertEquals(listOf("IMG", "TXT", "GTP"), rows().map { text(it, R.id.tvTabType) })
    }

    @Test
    fun tappingASavedTabOpensItByType() {
        // Tabs are saved before show, so the first load lists them: row 2 is the GTP file, row 1
        // the text file, row 0 the image folder.
        val gtp = save(1, 1, "Artist - Song 1.gp5")
        save(2, 2, "Artist - Song 2.txt")
        val img = save(3, 3, "Artist - Song 3")
        show()

        rows()[2].performClick()
        // The GTP tab opens in another activity; nextStartedActivity pops the intent, which
        // carries the file URI and the tab id under EXTRA_TAB_ID.
        val player = shadowOf(activity).nextStartedActivity
        assertEquals(TabPlayerActivity::class.java.name, player.component!!.className)
        assertEquals(Intent.ACTION_VIEW, player.action)
        assertEquals(Uri.fromFile(gtp), player.data)
        assertEquals(1, player.getIntExtra("EXTRA_TAB_ID", 0))

        rows()[1].performClick()
        // Text and image viewers are fragments added to the same activity, so after idling the
        // last fragment is the viewer just opened.
        shadowOf(Looper.getMainLooper()).idle()
        val text = activity.supportFragmentManager.fragments.last() as TextTabViewerFragment
        assertEquals("tab 2", text.requireView().findViewById<TextView>(R.id.textTabView).text.toString())

        rows()[0].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val pages = activity.supportFragmentManager.fragments.last() as ImageTabViewerFragment
        val html = shadowOf(pages.requireView().findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data
        assertTrue(html.contains("file://$img/1.png"))
    }

    @Test
    fun longPressEditsThenDeleteRemovesTheSelectedFilesAndRows() {
        val gtp = save(1, 1, "Artist - Song 1.gp5")
        val txt = save(2, 2, "Artist - Song 2.txt")
        val img = save(3, 3, "Artist - Song 3")
        show()
        // Outside edit mode the delete item is hidden.
        assertFalse(deleteItem().isVisible)
        // a viewer opened from the library and closed again: the library's toolbar serves its menu once more
        rows()[1].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()

        // A long press on the top row, the image tab, enters edit mode and selects that row; every
        // row then shows its checkbox.
        rows()[0].performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fragment.isInEditingMode)
        assertTrue(deleteItem().isVisible)
        assertTrue(rows().all { it.findViewById<View>(R.id.checkBox).visibility == View.VISIBLE })
        rows()[2].performClick() // selects the GTP tab too

        // Delete asks for confirmation; only the positive button of the latest AlertDialog removes
        // the selection.
        fragment.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_delete, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Deletion ends edit mode and removes both selected tabs, the image folder included, from
        // disk, database and list, while the unselected text tab stays in all three.
        assertFalse(fragment.isInEditingMode)
        assertFalse(img.exists() || gtp.exists())
        assertTrue(txt.exists())
        assertEquals(listOf(2), DbWrapper(activity).loadLocalTabs().map { it.id })
        assertEquals(listOf("Song 2"), rows().map { text(it, R.id.tvTabName) })
    }
}
