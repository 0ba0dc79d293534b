/*
 * Hosts ChordFragment in a bare BaseActivity under Robolectric and drives its tonic, chord type,
 * add and bass lists to check the fingerings, titles and sounds it produces. Chords are worked out
 * on a worker thread and previews are played through TuxGuitar's MidiPlayer, so tests wait with
 * await(). await() drains the main looper and sleeps, up to 500 times. The activity title carries
 * the current chord name and signals that a new list of chords is ready. Helpers tap RecyclerView
 * rows by position, read chords as fret strings and find chord types in TGChordDatabase by name.
 */
package com.syvidex.guitartabsearch.view.fragment.chord

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.syvidex.guitartabsearch.R
import com.syvidex.guitartabsearch.util.chord.TGChordDatabase
import com.syvidex.guitartabsearch.view.activity.BaseActivity
import com.syvidex.guitartabsearch.view.view.TGChordView
import org.herac.tuxguitar.android.midi.port.gervill.MidiOutputPortImpl
import org.herac.tuxguitar.player.base.MidiPlayer
import org.herac.tuxguitar.song.models.TGChord
import org.herac.tuxguitar.util.TGContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView
import java.time.Duration
import java.util.Collections

/** The profile tab opens the chord finder over its activity's content, as here. */
class HostActivity : BaseActivity()

@RunWith(RobolectricTestRunner::class)
class ChordFragmentTest {
    /**
     * Built fresh for each test, since JUnit creates a new instance for each test method.
     */
    private val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    private val fragment = ChordFragment()

    private fun open(): View {
        // The fragment fills the activity's content view, and C is the chord shown when it opens.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        return awaitTitle("C")
    }

    /** Runs the main looper until [done] (chords are computed on a worker thread, previews played on another). */
    private fun await(what: String, done: () -> Boolean) {
        // The sleeps add up to about 5 s, plus the looper work; what names the awaited condition
        // in the failure message.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("no $what")
    }

    private fun awaitTitle(name: String): View {
        await("chords named $name") { activity.title == name }
        return fragment.requireView()
    }

    private fun View.list(id: Int) = requireViewById<RecyclerView>(id)

    private fun RecyclerView.click(position: Int) {
        scrollToPosition(position)
        // Scrolling alone creates no holder until the list is measured and laid out again at its
        // current size; without this step findViewHolderForAdapterPosition can return null.
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(left, top, right, bottom)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun View.chords(): List<TGChord> = (list(R.id.chordsGrid).adapter as ChordFragment.ChordViewAdapter).chords

    /**
     * Frets are read from the highest string index down to 0, and a negative fret prints as x, so
     * C gives x32010.
     */
    private fun TGChord.shape() = (countStrings() - 1 downTo 0).joinToString("") { getFretValue(it).let { f -> if (f < 0) "x" else "$f" } }

    /**
     * Throws NoSuchElementException if no chord type has that name.
     */
    private fun type(name: String) = (0 until TGChordDatabase.length()).first { TGChordDatabase.get(it).name == name }

    @Test
    fun chosenChordsShowTheirFingerings() {
        val root = open()
        assertEquals("x32010", root.chords()[0].shape())
        // Position 9 of the tonic list, combined with type m, gives the title Am.
        root.list(R.id.listTonic).click(9)
        root.list(R.id.listChords).click(type("m"))
        awaitTitle("Am")
        assertEquals("x02210", root.chords()[0].shape())
        // The first grid cell's chord view must draw the same chord that was chosen.
        val drawn = root.list(R.id.chordsGrid).findViewHolderForAdapterPosition(0)!!.itemView.requireViewById<TGChordView>(R.id.chordView)
        assertEquals("Am", drawn.chord!!.name)
    }

    @Test
    fun newChordsReachTheGridOnTheMainThread() {
        val root = open()
        val adapter = root.list(R.id.chordsGrid).adapter as ChordFragment.ChordViewAdapter
        val threads = Collections.synchronizedSet(HashSet<Thread>())
        // A list that records which threads call clear and addAll; the set is synchronized because
        // a worker thread could be the one adding to it.
        adapter.chords = object : ArrayList<TGChord>(adapter.chords) {
            override fun clear() = super.clear().also { threads += Thread.currentThread() }
            override fun addAll(elements: Collection<TGChord>) = super.addAll(elements).also { threads += Thread.currentThread() }
        }
        root.list(R.id.listTonic).click(2)
        awaitTitle("D")
        // Only the main thread may have changed the adapter's list.
        assertEquals(setOf(Looper.getMainLooper().thread), threads)
    }

    @Test
    @Config(qualifiers = "w120dp")
    fun aScreenWithRoomForOneChordShowsOneColumn() {
        val root = open()
        assertEquals(1, (root.list(R.id.chordsGrid).layoutManager as GridLayoutManager).spanCount)
    }

    @Test
    fun returningFromTheBackStackSetsThePlayerUpOnce() {
        open()
        // tgContext is private, so it is read by reflection to reach the fragment's player.
        val context = ChordFragment::class.java.getDeclaredField("tgContext").apply { isAccessible = true }.get(fragment)
        val song = MidiPlayer.getInstance(context as TGContext).song
        val channels = song.countChannels()
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
        shadowOf(Looper.getMainLooper()).idle()
        activity.supportFragmentManager.popBackStack()
        await("the chord finder back") { fragment.view != null }
        // The channel count is unchanged after the view is recreated, so coming back does not add
        // the player's channels again.
        assertEquals(channels, song.countChannels())
    }

    @Test
    fun tappingAChordPlaysItsNotes() {
        val root = open()
        root.list(R.id.chordsGrid).click(0)
        val context = ChordFragment::class.java.getDeclaredField("tgContext").apply { isAccessible = true }.get(fragment)
        val port = MidiPlayer.getInstance(context as TGContext).outputPort as MidiOutputPortImpl
        // Takes the third field of each noteOn message as its MIDI note number.
        val played = { port.messages.filter { it.startsWith("noteOn") }.map { it.split(" ")[2].toInt() } }
        await("notes played") { played().size >= 5 }
        // x32010 from the lowest string: C3 E3 G3 C4 E4
        assertEquals(listOf(48, 52, 55, 60, 64), played())
    }

    @Test
    fun aSlashChordSoundsItsBassLowest() {
        val root = open()
        root.list(R.id.listBass).click(4)
        awaitTitle("C/E")
        // Reversed so that index i matches getFretValue(i); a string's sounding pitch is its
        // open-string pitch plus its fret.
        val tuning = ChordFragment.GuitarStandardTuning.reversedArray()
        for (chord in root.chords()) {
            val lowest = (0 until 6).filter { chord.getFretValue(it) >= 0 }.minOf { tuning[it] + chord.getFretValue(it) }
            // Pitch class 4 is E: E3 is note 52, and 52 % 12 is 4.
            assertEquals(4, lowest % 12)
        }
    }

    @Test
    fun triadsWithoutExtensionsLockTheAlterationAndAdd() {
        val root = open()
        val adds = root.list(R.id.listAdds)
        val switch = root.requireViewById<SwitchMaterial>(R.id.switchAdd)
        // At plain C the add switch stays disabled until an extension such as 9 is chosen.
        assertFalse(switch.isEnabled)
        adds.click(1)
        awaitTitle("C9")
        assertTrue(switch.isEnabled)
        for ((name, title) in listOf("aug" to "Caug", "dim" to "Cdim", "dim7" to "Cdim7", "5" to "C5")) {
            root.list(R.id.listChords).click(type(name))
            awaitTitle(title)
            assertFalse(switch.isEnabled)
            adds.click(2)
            // For these chord types, tapping an add leaves the add list dimmed at alpha 0.4 and
            // the switch disabled.
            assertEquals(0.4f, adds.findViewHolderForAdapterPosition(2)!!.itemView.alpha)
        }
        root.list(R.id.listChords).click(type("7"))
        awaitTitle("C7")
        adds.click(1)
        // With C7 and 9 chosen, turning the switch on names the chord add9 instead of 9.
        switch.performClick()
        awaitTitle("C7add9")
    }

    @Test
    fun ukuleleIsChosenFromTheToolbarAndKept() {
        val root = open()
        // The first action item in the toolbar opens the instrument dialog.
        val menu = root.requireViewById<Toolbar>(R.id.toolbar).let { t -> (0 until t.childCount).map { t.getChildAt(it) }.first { it is ActionMenuView } } as ActionMenuView
        menu.getChildAt(0).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Item 1 stores ukulele under selected_inst, and the list then reloads with four-string
        // chords.
        dialog.listView.performItemClick(null, 1, 1)
        assertEquals("ukulele", PreferenceManager.getDefaultSharedPreferences(activity).getString("selected_inst", null))
        await("ukulele chords") { root.chords().firstOrNull()?.countStrings() == 4 }
        assertEquals("0003", root.chords()[0].shape())
    }

    @Test
    fun introTipsShowOnceEach() {
        val root = open()
        val decor = activity.window.decorView as ViewGroup
        // A tip is a MaterialShowcaseView added to the decor view; singleOrNull gives null when
        // there are none or more than one.
        val tip = { (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<MaterialShowcaseView>().singleOrNull() }
        val shown = ArrayList<CharSequence>()
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            // The tip's first child holds its text and, next to that, the view that dismisses it;
            // the loop ends once no tip shows after 300 ms.
            val box = (tip() ?: break).getChildAt(0) as ViewGroup
            shown.add((box.getChildAt(0) as TextView).text)
            box.getChildAt(1).performClick()
        }
        val tips = listOf(R.string.chord_switch_inst_tip, R.string.chord_panel_tip, R.string.chord_preview_tip)
        // The three tips appear once each, in this order.
        assertEquals(tips.map { activity.getString(it) }, shown)
        root.list(R.id.listTonic).click(2)
        awaitTitle("D")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // No tip shows again after a new chord is chosen.
        assertNull(tip())
    }
}
