/*
 * Opens Guitar Pro files and web tabs in TabPlayerActivity under Robolectric and checks the player
 * screen's track list, speed control, playback, layout settings, charset choice, printing,
 * downloading and error reports. Songs come from gp5(), which writes a two-track file with
 * TuxGuitar itself. open() waits until the shared MidiPlayer holds the newly loaded song.
 * TuxGuitar works on real background threads, so waitFor() polls the main looper against the wall
 * clock instead of idling once. Printing goes to the RecordingPrintManager shadow, which records
 * job names.
 */
package com.syvidex.guitartabsearch.view.activity

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.syvidex.guitartabsearch.GTSApplication
import com.syvidex.guitartabsearch.R
import com.syvidex.guitartabsearch.data.Tab
import com.syvidex.guitartabsearch.data.database.DbWrapper
import com.syvidex.guitartabsearch.network.TestTabService
import com.syvidex.guitartabsearch.view.fragment.tabplayer.SpeedControlFragment
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconDrawable
import net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue
import org.herac.tuxguitar.android.application.TGApplicationUtil
import org.herac.tuxguitar.android.midi.port.gervill.MidiOutputPortImpl
import org.herac.tuxguitar.io.base.TGSongWriterHandle
import org.herac.tuxguitar.io.gtp.GP5OutputStream
import org.herac.tuxguitar.io.gtp.GTPSettings
import org.herac.tuxguitar.io.gtp.GTPSettingsManager
import org.herac.tuxguitar.player.base.MidiPlayer
import org.herac.tuxguitar.song.managers.TGSongManager
import org.herac.tuxguitar.song.models.TGChannel
import org.herac.tuxguitar.song.models.TGSong
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TabPlayerActivityTest.RecordingPrintManager::class])
class TabPlayerActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, so each read looks the context up again from a new View
     * on the application.
     */
    private val tgContext get() = TGApplicationUtil.findContext(View(app))
    /**
     * Every screen in a test reads the player from getInstance on that same context, so a song
     * from an earlier open can still be loaded; open() allows for this.
     */
    private val player get() = MidiPlayer.getInstance(tgContext)

    /** Runs the main looper until the player's background work (TuxGuitar's threads) gives [done]. */
    private fun waitFor(done: () -> Boolean) {
        // The 20 s limit runs on wall-clock time, because Robolectric's clock does not advance the
        // background threads; on timeout an AssertionError fails the test.
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // The short sleep gives the background threads time to post their results between
            // looper drains.
            Thread.sleep(5)
        }
        throw AssertionError("timed out")
    }

    /** A Guitar Pro 5 file written by TuxGuitar: an overdriven guitar playing one note, and drums. */
    private fun gp5(name: String = "song.gp5"): File {
        val manager = TGSongManager()
        val song = manager.newSong().apply { this.name = "Test Song" }
        val lead = song.getTrack(0).apply { this.name = "Lead" }
        // The lead's channel gets program 29, which the track list later reports as Overdriven
        // Guitar.
        manager.getChannel(song, lead.channelId).program = 29
        val measure = lead.getMeasure(0)
        // One beat at the start of the first measure holds a single note, which is enough for
        // playback to send a noteOn on channel 0.
        measure.addBeat(manager.factory.newBeat().apply {
            start = measure.start
            getVoice(0).duration.value = 4
            getVoice(0).addNote(manager.factory.newNote().apply { value = 5; string = 1; velocity = 95 })
        })
        val drums = manager.addTrack(song).apply { this.name = "Drums" }
        // The drums track gets a new channel in the percussion bank, and that is what makes it
        // listed as the drum set rather than by its program.
        drums.channelId = manager.addChannel(song).apply { bank = TGChannel.DEFAULT_PERCUSSION_BANK }.channelId
        // The file goes in the cache directory under the given name, so tests can vary the
        // extension or keep the song.gp5 name that sharing and printing check.
        val file = File(app.cacheDir, name)
        // use closes the stream once GP5OutputStream has written the song through the handle.
        FileOutputStream(file).use {
            GP5OutputStream(GTPSettings()).write(TGSongWriterHandle().apply {
                factory = manager.factory
                this.song = song
                outputStream = it
            })
        }
        return file
    }

    private fun song(activity: TabPlayerActivity): TGSong = activity.binding.tgSongView.controller.song

    /** Starts the player as [intent] asks and waits until it has loaded a new song named [songName]. */
    private fun open(intent: Intent, songName: String? = "Test Song"): TabPlayerActivity {
        // The player's song before launch is kept so that the wait needs a different song object
        // and not just a matching name. An earlier open of the same file leaves a song named Test
        // Song in the shared player.
        val before = TGApplicationUtil.findContext(View(app)).let { MidiPlayer.getInstance(it).song }
        val activity = Robolectric.buildActivity(TabPlayerActivity::class.java, intent).setup().get()
        // A null songName skips the wait, for opens whose result is checked some other way.
        if (songName != null) waitFor { song(activity) !== before && song(activity).name == songName }
        return activity
    }

    /**
     * ACTION_VIEW with a file Uri is the way a local file is handed to the player from outside.
     */
    private fun viewIntent(file: File) =
        Intent(app, TabPlayerActivity::class.java).setAction(Intent.ACTION_VIEW).setData(Uri.fromFile(file))

    /** Taps a toolbar menu item, later than the slow menu listener's interval after the last tap. */
    private fun tapMenu(activity: TabPlayerActivity, id: Int) {
        // The shadow clock moves on by 2 s without any real waiting, so taps made back to back are
        // not ignored as too close to the one before.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        activity.binding.toolbar.menu.performIdentifierAction(id, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the track list and gives its laid-out rows. */
    private fun trackRows(activity: TabPlayerActivity): () -> List<View> {
        activity.binding.btnTracks.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.supportFragmentManager.findFragmentByTag("tracksList")!!.requireView()
            .findViewById<RecyclerView>(R.id.list)!!
        return {
            // Measuring and laying out at a fixed 1080 by 1920 on every call creates the children
            // and rebinds them, so calling the lambda again after a click returns rows that show
            // their new state.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            (0 until list.childCount).map { list.getChildAt(it) }
        }
    }

    /**
     * Reads the text of a TextView inside a row or sheet; a missing id throws.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun printIntent(activity: TabPlayerActivity): Intent {
        tapMenu(activity, R.id.menu_print)
        // Print starts another activity instead of printing here, so the caller inspects the
        // intent that was started.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun localFileShowsItsTracksWithTheirInstrumentsAndIsShared() {
        val activity = open(viewIntent(gp5()))
        val rows = trackRows(activity)()
        assertEquals(listOf("Lead", "Drums"), rows.map { it.text(R.id.trackName) })
        // Lead shows the instrument name of its program; Drums shows the drum_set string because
        // of its percussion bank.
        assertEquals(listOf("Overdriven Guitar", app.getString(R.string.drum_set)), rows.map { it.text(R.id.instName) })

        tapMenu(activity, R.id.menu_share)
        // The started intent wraps the share intent as EXTRA_INTENT, and the file travels inside
        // it as EXTRA_STREAM.
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("song.gp5", shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)
    }

    @Test
    fun trackListMutesSolosSetsVolumeAndSelects() {
        val activity = open(viewIntent(gp5()))
        val song = song(activity)
        val rows = trackRows(activity)
        rows()[0].findViewById<View>(R.id.btnMute)!!.performClick()
        waitFor { song.getTrack(0).isMute }
        rows()[1].findViewById<View>(R.id.btnSolo)!!.performClick()
        waitFor { song.getTrack(1).isSolo }
        // Lead's mute button still shows as selected after Drums is soloed, so soloing one track
        // does not clear mute on another.
        assertTrue(rows()[0].findViewById<View>(R.id.btnMute)!!.isSelected)

        rows()[0].findViewById<SeekBar>(R.id.volumeSlider)!!.progress = 50
        // A fresh TGSongManager only looks up the track's channel in the song; the volume reaches
        // 50 on a background thread, hence the wait.
        waitFor { TGSongManager().getChannel(song, song.getTrack(0).channelId).volume.toInt() == 50 }
        // the sound device gets the new volume (controller 7) on the guitar's MIDI channel
        waitFor { "controlChange 0 7 50" in (player.outputPort as MidiOutputPortImpl).messages }

        // a row recycled for another track keeps each track's volume
        val drumsVolume = TGSongManager().getChannel(song, song.getTrack(1).channelId).volume.toInt()
        val list = activity.supportFragmentManager.findFragmentByTag("tracksList")!!.requireView().findViewById<RecyclerView>(R.id.list)!!
        // One holder bound to track 0 and then to track 1 acts as a recycled row; the check after
        // it fails if binding a row writes the previous slider progress to the newly bound track.
        list.adapter!!.let { adapter -> adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, 0); adapter.bindViewHolder(it, 1) } }
        assertEquals(listOf(50, drumsVolume), (0..1).map { TGSongManager().getChannel(song, song.getTrack(it).channelId).volume.toInt() })

        rows()[1].performClick()
        // Clicking the row at index 1 gives a trackSelection of 2, and the view's text ends with
        // the same number.
        waitFor { activity.binding.tgSongView.controller.trackSelection == 2 }
        waitFor { activity.binding.tgSongView.text.endsWith("2. Drums") }
        assertEquals(View.VISIBLE, rows()[1].findViewById<View>(R.id.trackSelectionIndicator)!!.visibility)
        assertEquals(View.INVISIBLE, rows()[0].findViewById<View>(R.id.trackSelectionIndicator)!!.visibility)
    }

    @Test
    fun speedSliderSetsThePlayersPercentAndResetBrings100() {
        val activity = open(viewIntent(gp5()))
        activity.binding.btnSpeed.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.supportFragmentManager.findFragmentByTag("speedControl")!!.requireView()
        view.findViewById<SeekBar>(R.id.speedSlider)!!.progress = 30
        // Slider progress 30 is expected to give 50 percent, and after the reset 100 percent sits
        // at progress 80; the label uses the play_speed string with that percent.
        assertEquals(50, player.mode.simplePercent)
        assertEquals(app.getString(R.string.play_speed, 50), view.text(R.id.tvSpeed))
        view.findViewById<View>(R.id.btnResetSpeed)!!.performClick()
        assertEquals(100, player.mode.simplePercent)
        assertEquals(80, view.findViewById<SeekBar>(R.id.speedSlider)!!.progress)

        // The fragment can also be shown on its own as a sheet built from the song view, with its
        // own speed slider.
        SpeedControlFragment.newInstance(activity.binding.tgSongView).show(activity.supportFragmentManager, "speedSheet")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("speedSheet")!!.requireView().findViewById<SeekBar>(R.id.speedSlider) != null)
    }

    @Test
    fun playStartsThePlayerAndShowsPausePlayAgainStops() {
        val activity = open(viewIntent(gp5()))
        // Null when the button holds a drawable that is not an IconDrawable, and null never equals
        // PLAY or PAUSE.
        fun icon() = (activity.binding.btnPlay.drawable as? IconDrawable)?.icon
        activity.binding.btnPlay.performClick()
        // Both the player's state and the button icon must change, because waiting on only one
        // could pass before the screen catches up.
        waitFor { player.isRunning && icon() == IconValue.PAUSE }
        // the guitar's note reaches the sound device
        waitFor { (player.outputPort as MidiOutputPortImpl).messages.any { it.startsWith("noteOn 0 ") } }
        activity.binding.btnPlay.performClick()
        waitFor { !player.isRunning && icon() == IconValue.PLAY }

        // a player screen closed before no longer follows the player
        Robolectric.buildActivity(TabPlayerActivity::class.java).setup().pause().stop().destroy().get().let { closed ->
            val closedIcon = (closed.binding.btnPlay.drawable as? IconDrawable)?.icon
            // The closed screen's icon was read before playback starts and must stay the same, so
            // a destroyed screen no longer follows the player.
            activity.binding.btnPlay.performClick()
            waitFor { player.isRunning && icon() == IconValue.PAUSE }
            assertEquals(closedIcon, (closed.binding.btnPlay.drawable as? IconDrawable)?.icon)
        }
        // Stopping again leaves the shared player idle for whatever runs next.
        activity.binding.btnPlay.performClick()
        waitFor { !player.isRunning && icon() == IconValue.PLAY }
    }

    @Test
    fun viewSettingsToggleTheLayoutStyleAndStoreIt() {
        val activity = open(viewIntent(gp5()))
        val layout = activity.binding.tgSongView.controller.layout
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // score, chord names, chord diagrams, in the dialog's order
        for ((index, bit) in listOf(4, 16, 32).withIndex()) {
            // layout.style is read afresh on each pass, so the toggles add up: if bit 4 starts
            // clear, the first pass expects it set, and later passes flip bits 16 and 32 on top of
            // that.
            val expected = layout.style xor bit
            tapMenu(activity, R.id.menu_settings)
            shadowOf((ShadowDialog.getLatestDialog() as AlertDialog).listView).performItemClick(index)
            // The stored int may arrive later, so it is awaited before the layout is compared with
            // it.
            waitFor { prefs.getInt("gtp_layout_style", -1) == expected }
            assertEquals(expected, layout.style)
        }
    }

    @Test
    fun charsetIsGbkForGuitarProFilesWhenAutoElseUtf8OrTheChosenOne() {
        // The GP5 bytes under a .gp5 name get GBK while the automatic charset is on, and
        // TuxGuitar's GTP settings are set to the same value.
        assertEquals("GBK", printIntent(open(viewIntent(gp5("a.gp5")))).getStringExtra("charset"))
        assertEquals("GBK", GTPSettingsManager.getInstance(tgContext).settings.charset)
        // The same bytes named .mid get UTF-8, so the choice follows the file name; no song name
        // is awaited for this open.
        assertEquals("UTF-8", printIntent(open(viewIntent(gp5("a.mid")), null)).getStringExtra("charset"))

        // With the automatic charset off, the chosen gtp_charset value is passed on unchanged.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean("auto_gtp_charset", false).putString("gtp_charset", "BIG5").apply()
        assertEquals("BIG5", printIntent(open(viewIntent(gp5("b.gp5")))).getStringExtra("charset"))
        // TuxGuitar's GTP reader reads with the chosen charset too
        assertEquals("BIG5", GTPSettingsManager.getInstance(tgContext).settings.charset)
    }

    @Test
    fun printRendersTheFileWithAlphaTabAndPrintsIt() {
        val file = gp5()
        val intent = printIntent(open(viewIntent(file)))
        // Printing hands the file's Uri to AlphaTabPrintActivity instead of printing from
        // TuxGuitar's view.
        assertEquals(AlphaTabPrintActivity::class.java.name, intent.component?.className)
        assertEquals(Uri.fromFile(file), intent.data)

        // The print screen is built from the very intent the player started.
        val print = Robolectric.buildActivity(AlphaTabPrintActivity::class.java, intent).setup().get()
        val web = shadowOf(print.findViewById<WebView>(R.id.webView)!!)
        assertEquals("file:///android_asset/alphatab/print.html", web.lastLoadedUrl)
        // the page and alphaTab's script are in the app's assets
        assertTrue(print.assets.open("alphatab/print.html").reader().readText().contains("alphaTab.min.js"))
        assertTrue(print.assets.open("alphatab/alphaTab.min.js").available() > 0)
        // what the page is handed: the file and its charset
        val page = web.getJavascriptInterface("Android") as AlphaTabPrintActivity.PageBridge
        // getFile returns the file as Base64, and decoding it must give back exactly the bytes
        // that were written.
        assertArrayEquals(file.readBytes(), Base64.decode(page.getFile(), Base64.DEFAULT))
        // The charset is GBK because the file is a .gp5 and the automatic charset is on by
        // default.
        assertEquals("GBK", page.getCharset())

        // alphaTab reports the score's tracks; the user adds the second one to the rendering
        page.onTracksLoaded("[\"Lead\",\"Drums\"]")
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(print).clickMenuItem(R.id.menu_select_tracks)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Item 1 is Drums; once it is checked and confirmed the page is asked to render tracks 0
        // and 1, which shows Lead was selected from the start.
        shadowOf(dialog.listView).performItemClick(1)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("renderTracks([0,1])", web.lastEvaluatedJavascript)

        shadowOf(print).clickMenuItem(R.id.menu_print)
        // The shadow's list receives the job, and the job is named after the file.
        assertEquals(listOf("song.gp5"), RecordingPrintManager.jobs)
    }

    @Test
    fun webTabIsDownloadedToTheCacheSavedToTheLibrarySharedThenOpenedFromIt() {
        // The value is thrown away; the line runs only for the effect of accessing
        // TestTabService.service before the player asks for the tab.
        TestTabService.service
        val tab = Tab(song = "Morning Rain", artist = "Blue Harbor", id = 1, type = 1)
        val intent = Intent(app, TabPlayerActivity::class.java).putExtra(TabPlayerActivity.EXTRA_TAB, tab)
        // A web tab is downloaded to this fixed cache file before it is shown.
        val cached = File(app.cacheDir, "temp.gp5")
        val first = open(intent, "Morning Rain")
        assertTrue(cached.exists())

        tapMenu(first, R.id.menu_download)
        // The library copy is named after the artist and the song, joined by a dash, in the app's
        // tablature download folder, and it is written in the background.
        val saved = File(GTSApplication.instance.tablatureDownloadPath, "Blue Harbor - Morning Rain.gp5")
        waitFor { saved.exists() }
        assertArrayEquals(cached.readBytes(), saved.readBytes())
        // The database links the tab id, given as a string, to the file's name rather than its
        // full path.
        assertEquals(saved.name, DbWrapper(app).findLocalTab("1")?.path)
        // sharing a web tab shares its page on the service, named after the saved song
        tapMenu(first, R.id.menu_share)
        val shared = shadowOf(first).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text starts with the song name and ends with the tab's page path on the
        // service for id 1.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/home/index/viewTab?id=1"))
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Morning Rain"))

        // now in the library: opened from its file, the service not asked, nothing to download
        cached.delete()
        val second = open(intent, "Morning Rain")
        // The cache file stays deleted, so the second open read the library copy and did not
        // download again.
        assertFalse(cached.exists())
        // Once the tab is in the library, the download menu item is hidden.
        assertFalse(second.binding.toolbar.menu.findItem(R.id.menu_download).isVisible)
    }

    @Test
    fun missingFileAndUnknownWebTabAreReported() {
        // A Uri to a file that does not exist makes the screen show the file_not_exists toast.
        open(viewIntent(File(app.cacheDir, "missing.gp5")), null)
        assertEquals(app.getString(R.string.file_not_exists), ShadowToast.getTextOfLatestToast())

        TestTabService.service
        val unknown = Tab(song = "Nowhere", artist = "Nobody", id = 999, type = 1)
        // Id 999 is treated as an unknown tab; the loading_error toast comes from the background
        // load, hence the wait.
        val activity = open(Intent(app, TabPlayerActivity::class.java).putExtra(TabPlayerActivity.EXTRA_TAB, unknown), null)
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.loading_error) }
        // the download stays offered, to try again
        assertTrue(activity.binding.toolbar.menu.findItem(R.id.menu_download).isVisible)
    }

    /** Robolectric has no print service: this PrintManager keeps the names of the jobs it is given. */
    @Implements(PrintManager::class)
    class RecordingPrintManager {
        @Implementation
        fun print(printJobName: String, documentAdapter: PrintDocumentAdapter?, attributes: PrintAttributes?): PrintJob? {
            jobs += printJobName
            return null
        }

        companion object {
            /**
             * Kept in the companion object so the test can read it without a handle on the shadow
             * instance Robolectric creates.
             */
            val jobs = mutableListOf<String>()
        }
    }
}
