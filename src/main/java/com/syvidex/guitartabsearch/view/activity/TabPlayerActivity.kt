/*
 * Shows a tablature song in a TuxGuitar song view, with controls for playing, choosing tracks,
 * changing speed, downloading, sharing, printing and changing the layout. A song arrives in one of
 * two ways. It can come as a serialized Tab extra, which is looked up in the local database and
 * then opened from the download folder or fetched into the cache. It can also come as a VIEW
 * intent, whose URI path is handed to the TuxGuitar intent action. Every load calls selectCharset
 * before a TuxGuitar read action, and the activity listens for editor updates so that the
 * song-loaded event hides the progress bar and selection events refresh the play button.
 * currentTabFile and currentWebTab are set while loading and read later by download, share and
 * print, and setDownloadMenuVisible keeps the toolbar's download item in step with whether a saved
 * copy is needed.
 */
package com.syvidex.guitartabsearch.view.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.preference.PreferenceManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.syvidex.ad.BannerAd
import com.syvidex.guitartabsearch.GTSApplication
import com.syvidex.guitartabsearch.R
import com.syvidex.guitartabsearch.data.Tab
import com.syvidex.guitartabsearch.data.database.DbWrapper
import com.syvidex.guitartabsearch.databinding.ActivityTabPlayerBinding
import com.syvidex.guitartabsearch.network.GtpsoClient
import com.syvidex.guitartabsearch.view.fragment.tabplayer.SpeedControlFragment
import com.syvidex.guitartabsearch.view.fragment.tabplayer.TrackListFragment
import com.syvidex.guitartabsearch.view.listener.SlowMenuClickListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import es.dmoral.toasty.Toasty
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import net.steamcrafted.materialiconlib.MaterialDrawableBuilder
import org.herac.tuxguitar.action.TGActionException
import org.herac.tuxguitar.action.TGActionManager
import org.herac.tuxguitar.android.action.TGActionProcessorListener
import org.herac.tuxguitar.android.action.impl.intent.TGProcessIntentAction
import org.herac.tuxguitar.android.activity.TGActivity
import org.herac.tuxguitar.android.application.TGApplicationUtil
import org.herac.tuxguitar.android.util.TGStreamUtil
import org.herac.tuxguitar.android.view.tablature.TGSongViewController
import org.herac.tuxguitar.editor.TGEditorManager
import org.herac.tuxguitar.editor.action.TGActionProcessor
import org.herac.tuxguitar.editor.action.file.TGReadSongAction
import org.herac.tuxguitar.editor.event.TGUpdateEvent
import org.herac.tuxguitar.event.TGEvent
import org.herac.tuxguitar.event.TGEventListener
import org.herac.tuxguitar.graphics.control.TGLayout
import org.herac.tuxguitar.io.base.TGFileFormat
import org.herac.tuxguitar.io.base.TGFileFormatManager
import org.herac.tuxguitar.io.base.TGFileFormatUtils
import org.herac.tuxguitar.io.gtp.GTPSettingsManager
import org.herac.tuxguitar.player.base.MidiPlayer
import org.herac.tuxguitar.util.TGContext

class TabPlayerActivity : TGActivity(), TGEventListener {

    /**
     * Assigned first thing in onCreate; every other member that touches the views relies on that,
     * and reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityTabPlayerBinding
    /**
     * The file last loaded from a cache download or from a VIEW intent. It stays null when the
     * song was opened from the download folder or the cache download failed, and downloadTab,
     * shareTab and printTab each branch on it.
     */
    private var currentTabFile: File? = null
    /**
     * Charset last written to the GTP settings, also forwarded to the print activity; it stays GBK
     * until selectCharset runs.
     */
    private var selectedCharset = "GBK"
    /**
     * Set only when a Tab extra is present; downloadTab returns early without it and shareTab
     * prefers its id.
     */
    private var currentWebTab: Tab? = null
    /**
     * Backing value read by onPrepareOptionsMenu.
     */
    private var downloadMenuVisible = false

    /**
     * Setting this stores the flag and invalidates the options menu, so onPrepareOptionsMenu
     * re-runs and shows or hides the download item.
     */
    internal var setDownloadMenuVisible: Boolean
        get() { return downloadMenuVisible }
        set(visible) {
            downloadMenuVisible = visible
            invalidateOptionsMenu()
        }

    /**
     * initView registers the editor update listener before processIntent starts any load, so the
     * song-loaded event that hides the progress bar has a receiver.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTabPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        setTransparentToolbar()
        // On API 23 and above this assignment replaces the flags set by setTransparentToolbar
        // rather than adding to them, so LAYOUT_STABLE is dropped and LIGHT_STATUS_BAR is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        // The view and its tablature layout both get a top inset of the status-bar height, so the
        // first staff is not drawn under the transparent status bar.
        binding.tgSongView.setPadding(0, getStatusBarHeight(this), 0, 0)
        binding.tgSongView.controller.layout.paddingTop = getStatusBarHeight(this)
        processIntent()
        // The screen is kept on unless the "checkbox_wake_lock" preference is switched off; it
        // defaults to true.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("checkbox_wake_lock", true)) {
            setKeepScreenOn(true)
        }
        // Copies each animated float into the control row's alpha; updatePlayButton supplies the
        // start and end values before every start.
        playControlAlphaAnimator.addUpdateListener { animation -> binding.tabCtrlBtns.alpha = animation.animatedValue as Float }
        playControlAlphaAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                binding.tabCtrlBtns.postInvalidate()
            }
            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
        })
        // A fade takes 200 ms.
        playControlAlphaAnimator.duration = 200

        // banner advertisement
        BannerAd.showGroMoreAd(this, binding.banner.bannerAd)
    }

    /**
     * Unregisters from the editor manager so later update events do not reach this destroyed
     * activity, and clears the keep-screen-on flag and the banner views before the base class
     * tears down.
     */
    override fun onDestroy() {
        TGEditorManager.getInstance(this.context).removeUpdateListener(this)
        setKeepScreenOn(false)
        destroyAdView()
        super.onDestroy()
    }

    /**
     * Walks only the direct children of the ad container and destroys those that are
     * UnifiedBannerView; other child views are left alone.
     */
    private fun destroyAdView() {
        if (binding.banner.bannerAd != null) {
            for (i in 0 until binding.banner.bannerAd.childCount) {
                val v = binding.banner.bannerAd.getChildAt(i)
                (v as? UnifiedBannerView)?.destroy()
            }
        }
    }

    /**
     * In automatic mode the extension is lowercased with Locale.US, so "GP5" gives "gp5" and GBK,
     * while "txt" or an empty extension gives UTF-8. In manual mode a missing "gtp_charset" value
     * falls back to GBK. Both branches write the result into the shared GTP settings, and every
     * caller runs this before the read or intent action.
     */
    private fun selectCharset(fileExt: String) {
        // See if we should select the character set automatically.
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        if (prefs.getBoolean("auto_gtp_charset", true)) {
            // Select automatically based on file type: GP3/GP4/GP5/GTP use GBK, everything else UTF-8.
            selectedCharset = when (fileExt.lowercase(Locale.US)) {
                "gp3", "gp4", "gp5", "gtp" -> "GBK"
                else -> "UTF-8"
            }
            // Apply the charset to the GTP settings.
            val settings = GTPSettingsManager.getInstance(context).settings
            settings.charset = selectedCharset
        } else {
            // Otherwise just set what the user has selected.
            selectedCharset = prefs.getString("gtp_charset", "GBK") ?: "GBK"
            GTPSettingsManager.getInstance(context).settings.charset = selectedCharset
        }
    }

    /**
     * Each detector gets a fresh ByteArrayInputStream over the same buffer, so every one reads
     * from the first byte whatever an earlier detector consumed. The first non-null format wins,
     * and null means no detector recognised the data.
     */
    @Throws(IOException::class)
    fun detectFileFormat(buffer: ByteArray): TGFileFormat? {
        for (fileDetector in TGFileFormatManager.getInstance(context).fileFormatDetectors) {
            val fileFormat = fileDetector.getFileFormat(ByteArrayInputStream(buffer))
            if (fileFormat != null) {
                return fileFormat
            }
        }
        return null
    }

    /**
     * Looks up the platform dimension by name. If it is not found the id is 0, and
     * getDimensionPixelSize then throws Resources.NotFoundException.
     */
    private fun getStatusBarHeight(context: Context): Int {
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return context.resources.getDimensionPixelSize(resourceId)
    }

    /**
     * Pads the toolbar by the status-bar height and makes the bar transparent with a fullscreen
     * layout, so content is drawn behind the status bar.
     */
    private fun setTransparentToolbar() {
        binding.toolbar.setPadding(0, getStatusBarHeight(this), 0, 0)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    private fun setKeepScreenOn(keepScreenOn: Boolean) {
        if (keepScreenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * A Tab extra takes priority over a VIEW action; with neither, nothing is loaded. With a Tab,
     * a database record whose file still exists is opened directly, and a missing record or
     * missing file leads to a cache download. The database is closed right after the single
     * lookup.
     */
    private fun processIntent() {
        val extraObject = this.intent.getSerializableExtra(EXTRA_TAB)
        val tab = extraObject as? Tab
        if (tab != null) {
            currentWebTab = tab
            val dbWrapper = DbWrapper(this.applicationContext)
            val localTab = dbWrapper.findLocalTab(tab.id.toString())
            dbWrapper.closeDatabase()
            if (localTab != null) {
                // Without a download directory an error toast is shown and nothing is loaded.
                val downloadPath = GTSApplication.instance.tablatureDownloadPath?.absolutePath ?: run {
                    showDownloadError()
                    return
                }
                // The stored path is relative to the download directory, for example "Artist -
                // Song.gp5" becomes "<download dir>/Artist - Song.gp5".
                val filePath = downloadPath + File.separator + localTab.path
                val file = File(filePath)
                if (file.exists()) {
                    // A saved copy already exists, so the download item is hidden; currentTabFile
                    // stays null in this case.
                    setDownloadMenuVisible = false
                    loadSongFromFile(file)
                } else {
                    downloadAndViewTab(tab)
                }
            } else {
                downloadAndViewTab(tab)
            }
        } else if (Intent.ACTION_VIEW == intent.action) {
            // A file opened from another app is not offered for download.
            setDownloadMenuVisible = false
            callProcessIntent()
        }
    }

    /**
     * Shows the progress bar and blocks touches before the request starts. On success the cached
     * file is loaded, remembered as currentTabFile and offered for saving; the progress bar is
     * then hidden by the SONG_LOADED event in processEvent. On error the state is reset and the
     * bar is hidden here.
     */
    private fun downloadAndViewTab(tab: Tab) {
        runOnUiThread {
            setProgressBarShowing(true)
        }
        GtpsoClient.instance.getGtpUrlAndDownloadToCache(
            tab = tab,
            cacheDir = this.cacheDir,
            onNext = { outputFile ->
                this@TabPlayerActivity.loadSongFromFile(outputFile)
                currentTabFile = outputFile
                setDownloadMenuVisible = true
            },
            onError = { ex ->
                currentTabFile = null
                ex.printStackTrace()
                setDownloadMenuVisible = true
                setProgressBarShowing(false)
                Toast.makeText(this@TabPlayerActivity, R.string.loading_error, Toast.LENGTH_SHORT).show()
            }
        )
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore touches while loading, so each true call needs a
     * matching false. The paths that clear it are the SONG_LOADED event and the download error
     * callback.
     */
    private fun setProgressBarShowing(showing: Boolean) {
        if (showing) {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            binding.progressBar?.visibility = View.VISIBLE
            binding.progressBar?.show()
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            binding.progressBar?.hide()
        }
    }

    /**
     * Created as a property initializer, so it exists before onCreate attaches its listeners and
     * duration.
     */
    private val playControlAlphaAnimator = ValueAnimator()

    /**
     * The play button runs the TuxGuitar play action on a new thread, and the track list is given
     * the song view it works on. The menu listener dispatches by item id and returns true for
     * every item, including ids it does not handle.
     */
    private fun initView() {
        TGEditorManager.getInstance(this.context).addUpdateListener(this)
        binding.btnPlay.setOnClickListener(this.createPlayActionProcessorListener(this.findContext()))
        binding.btnTracks.setOnClickListener {
            TrackListFragment.newInstance(binding.tgSongView).show(supportFragmentManager, "tracksList")
        }
        binding.btnSpeed.setOnClickListener {
            SpeedControlFragment().show(supportFragmentManager, "speedControl")
        }
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setTitle("")
        binding.toolbar.setNavigationOnClickListener { destroy() }
        binding.toolbar.setOnMenuItemClickListener(object : SlowMenuClickListener() {
            override fun menuItemClicked(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.menu_download -> downloadTab()
                    R.id.menu_share -> shareTab()
                    R.id.menu_settings -> showTabViewingSettings()
                    R.id.menu_print -> printTab()
                }
                return true
            }
        })
    }

    /**
     * When currentTabFile is null, the incoming intent's data is forwarded as is, and it may
     * itself be null.
     */
    private fun printTab() {
        val intent = Intent(this, AlphaTabPrintActivity::class.java)
        intent.putExtra("charset", selectedCharset)
        if (currentTabFile != null) {
            intent.data = Uri.fromFile(currentTabFile)
        } else {
            // Pass on the data of the incoming intent.
            intent.data = this.intent.data
        }
        startActivity(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.view_tab, menu)
        return true
    }

    /**
     * Only the download item's visibility varies; the settings item is always shown.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.menu_download)?.isVisible = downloadMenuVisible
        menu?.findItem(R.id.menu_settings)?.isVisible = true
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Uses the throwable's localized message when there is one, and the generic download error
     * string otherwise.
     */
    private fun showDownloadError(err: Throwable? = null) {
        val errMsg = err?.localizedMessage ?: this.getString(R.string.download_error)
        Toasty.error(this.applicationContext, errMsg, Toast.LENGTH_SHORT, true).show()
    }

    /**
     * Hides the download item before anything else so repeated taps do not start a second save. A
     * cached file is copied into the download folder; otherwise the tab is fetched straight into
     * that folder.
     */
    private fun downloadTab() {
        setDownloadMenuVisible = false
        Toasty.info(this.applicationContext, R.string.download_start, Toast.LENGTH_SHORT, false).show()
        val downloadPath = GTSApplication.instance.tablatureDownloadPath?.absolutePath ?: run {
            showDownloadError()
            return
        }
        val tab = currentWebTab ?: return
        if (currentTabFile != null) {
            // Ensure that all files are saved with a reasonable file name.
            val artistSongFilename =
                (if (tab.song.contains(tab.artist + " - ") || tab.song.contains(tab.artist + "-"))
                    tab.song
                else
                    tab.artist + " - " + tab.song)
                    .replace('/', '_')
                    .replace('\\', '_')
            val fileExt = currentTabFile!!.extension
            val filePath = "$downloadPath/$artistSongFilename.$fileExt"
            var downloadFile = File(filePath)
            // If "Name.gp5" exists, the loop tries "Name (1).gp5", "Name (2).gp5" and so on,
            // stopping at the first name that is free.
            var count = 1
            while (downloadFile.exists()) {
                val nextFile = "$downloadPath/$artistSongFilename ($count).$fileExt"
                downloadFile = File(nextFile)
                count++
            }
            try {
                currentTabFile?.copyTo(downloadFile, true)
                val app = GTSApplication.instance
                val dbWrapper = DbWrapper(app.applicationContext)
                // Only the file name is stored, matching how processIntent rebuilds the path from
                // the download directory.
                dbWrapper.insertLocalTab(tab, downloadFile.name)
                dbWrapper.closeDatabase()
                Toasty.success(this.applicationContext, R.string.download_succeed, Toast.LENGTH_SHORT, true).show()
                // On success the item stays hidden; on failure it reappears so the user can retry.
                setDownloadMenuVisible = false
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                val errMsg = e.localizedMessage ?: this@TabPlayerActivity.getString(R.string.download_error)
                Toasty.error(this.applicationContext, errMsg, Toast.LENGTH_SHORT, true).show()
                setDownloadMenuVisible = true
            }
        } else {
            // No cached copy exists, so the tab is fetched again into the download folder, with
            // the same database record and menu handling as the copy path.
            GtpsoClient.instance.getGtpUrlAndDownload(
                tab = tab,
                destDir = downloadPath,
                onNext = { downloadedFile ->
                    val dbWrapper = DbWrapper(GTSApplication.instance.applicationContext)
                    dbWrapper.insertLocalTab(tab, downloadedFile.name)
                    dbWrapper.closeDatabase()
                    Toasty.success(this.applicationContext, R.string.download_succeed, Toast.LENGTH_SHORT, true).show()
                    setDownloadMenuVisible = false
                },
                onError = { ex ->
                    ex.printStackTrace()
                    Toasty.error(this.applicationContext, R.string.download_error, Toast.LENGTH_SHORT, true).show()
                    setDownloadMenuVisible = true
                }
            )
        }
    }

    private fun shareTab() {
        // The id comes from currentWebTab, or else from EXTRA_TAB_ID with -1 as the default; only
        // a positive id is shared as a web link.
        val tabId = currentWebTab?.id ?: this.intent.getIntExtra(EXTRA_TAB_ID, -1)
        if (tabId > 0) {
            // Handle web tab ID sharing.
            val dbWrapper = DbWrapper(this)
            val tab = dbWrapper.findLocalTab(tabId.toString())
            dbWrapper.closeDatabase()
            val shareLink = "https://www.tabshare.example/home/index/viewTab?id=$tabId"
            val web = UMWeb(shareLink)
            // The title and description come from the saved record's song name, with a fixed
            // default text when no record is found.
            web.title = tab?.song ?: "吉他谱搜索"
            web.setDescription(tab?.song ?: "吉他谱搜索")
            ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ)
                .withMedia(web)
                .open()
        } else if (currentTabFile != null) {
            // Handle local tab sharing.
            ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ)
                .withFile(currentTabFile)
                .open()
        }
    }

    /**
     * Each check state is read from the layout style bitmask, so a style with DISPLAY_SCORE set
     * shows the first item checked. Clicking an item ignores the new checked value: it runs the
     * matching layout action on a new thread and saves the resulting style when the action
     * finishes. The cases 0 to 2 must follow the order of settingsLabels, and the positive button
     * only dismisses the dialog.
     */
    private fun showTabViewingSettings() {
        val tgSongViewController = TGSongViewController.getInstance(this.context)
        val style = tgSongViewController.layout.style
        val settingsLabels = arrayListOf(
            this.getText(R.string.show_score),
            this.getText(R.string.show_chord_name),
            this.getText(R.string.show_chord_diagrams)
        )
        val checkItems = booleanArrayOf(
            style and TGLayout.DISPLAY_SCORE != 0,
            style and TGLayout.DISPLAY_CHORD_NAME != 0,
            style and TGLayout.DISPLAY_CHORD_DIAGRAM != 0
        )
        MaterialAlertDialogBuilder(this)
            .setTitle(title)
            .setPositiveButton(R.string.confirm) { _, _ -> }
            .setMultiChoiceItems(settingsLabels.toTypedArray(), checkItems) { _, index, _ ->
                when (index) {
                    0 -> {
                        val actionListener = this.createActionProcessor("action.view.layout-set-score-enabled")
                        actionListener.setOnFinish { saveLayoutSettings() }
                        actionListener.processOnNewThread()
                    }
                    1 -> {
                        val actionListener = this.createActionProcessor("action.view.layout-set-chord-name-enabled")
                        actionListener.setOnFinish { saveLayoutSettings() }
                        actionListener.processOnNewThread()
                    }
                    2 -> {
                        val actionListener = this.createActionProcessor("action.view.layout-set-chord-diagram-enabled")
                        actionListener.setOnFinish { saveLayoutSettings() }
                        actionListener.processOnNewThread()
                    }
                }
            }
            .show()
    }

    /**
     * Stores the whole style bitmask under "gtp_layout_style" after a layout action has finished
     * changing it.
     */
    private fun saveLayoutSettings() {
        val tgSongViewController = TGSongViewController.getInstance(this.findContext())
        val style = tgSongViewController.layout.style
        val p = PreferenceManager.getDefaultSharedPreferences(this)
        p.edit().putInt("gtp_layout_style", style).apply()
    }

    /**
     * Attaches this activity as an attribute so that the action being processed can reach it.
     */
    private fun createActionProcessor(actionId: String): TGActionProcessorListener {
        val actionListener = TGActionProcessorListener(this.findContext(), actionId)
        actionListener.setAttribute(TGProcessIntentAction.ATTRIBUTE_ACTIVITY, this)
        return actionListener
    }


    /**
     * Only "ui-update" events are handled. UI work is posted with runOnUiThread because actions
     * started with processOnNewThread run on worker threads.
     */
    override fun processEvent(event: TGEvent?) {
        if (event == null) {
            return; // ignored
        }
        if ("ui-update" == event.eventType) {
            // A missing attribute gives null and is ignored; a value that is not an Int would
            // throw ClassCastException.
            val updateMode = event.getAttribute("updateMode") as Int?
            if (updateMode != null && updateMode == TGUpdateEvent.SONG_LOADED) {
                runOnUiThread {
                    setProgressBarShowing(false)
                }

            } else if (updateMode != null && updateMode == TGUpdateEvent.SELECTION) {
                runOnUiThread { updatePlayButton() }
            }
        }
    }

    /**
     * A missing file only shows a toast. Otherwise the charset is chosen from the extension, and
     * the stream plus a format code derived from the file name (for example "x.gp4") are passed to
     * "action.song.read". Any throwable is rethrown as TGActionException, and the file stream is
     * closed in finally once execute has returned.
     */
    private fun loadSongFromFile(file: File) {
        if (!file.exists()) {
            runOnUiThread {
                Toast.makeText(this, R.string.file_not_exists, Toast.LENGTH_LONG).show()
            }
            return
        }

        selectCharset(file.extension)

        val fis = FileInputStream(file)
        try {
            val stream = TGStreamUtil.getInputStream(fis)
            if (stream != null) {
                val actionListener =
                    TGActionManager.getInstance(this.findContext()).createActionContext()
                actionListener.setAttribute(TGReadSongAction.ATTRIBUTE_INPUT_STREAM, stream)
                actionListener.setAttribute(
                    "formatCode",
                    TGFileFormatUtils.getFileFormatCode(file.name)
                )
                TGActionManager.getInstance(this.findContext())
                    .execute("action.song.read", actionListener)
            } else {
                Log.d("Player", "Buffered Stream null")
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            throw TGActionException(e)
        } finally {
            fis.close()
        }
    }

    /**
     * Reads a fixed path under external storage with the same read action as loadSongFromFile, but
     * without calling selectCharset; whether the file exists is only logged.
     */
    private fun loadSong() {
        try {
            val sdCard = Environment.getExternalStorageDirectory()
            val f =
                sdCard.absolutePath + "/GuitarTabSearch/Joy Division - Joy Division - Shadowplay.gp4"
            Log.d("Player", "" + f)
            val file = File(f)
            if (file.exists()) {
                Log.d("Player", "File exists")
            } else {
                Log.d("Player", "File not exists")
            }
            val fis = FileInputStream(file)

            val stream: InputStream?
            try {
                stream = TGStreamUtil.getInputStream(fis)
            } finally {
                fis.close()
            }
            if (stream != null) {
                Log.d("Player", "Buffered Stream not null")
                val actionListener =
                    TGActionManager.getInstance(this.findContext()).createActionContext()
                actionListener.setAttribute(TGReadSongAction.ATTRIBUTE_INPUT_STREAM, stream)
                actionListener.setAttribute(
                    "formatCode",
                    TGFileFormatUtils.getFileFormatCode("Shadowplay.gp4")
                )
                TGActionManager.getInstance(this.findContext())
                    .execute("action.song.read", actionListener)
            } else {
                Log.d("Player", "Buffered Stream null")
            }
        } catch (e: Throwable) {
            throw TGActionException(e)
        }
    }

    /**
     * Each click starts the play action on its own new thread.
     */
    private fun createPlayActionProcessorListener(context: TGContext): View.OnClickListener {
        return View.OnClickListener { TGActionProcessor(context, "action.transport.play").processOnNewThread() }
    }

    /**
     * Uses only the URI's path. A missing file shows a toast and leaves currentTabFile unset, but
     * the charset is still chosen from the path's extension and the intent action still runs; any
     * exception is shown as a toast.
     */
    private fun callProcessIntent() {
        val data = this.intent.data
        val filepath = data?.path
        if (filepath != null) {
            try {
                val file = File(filepath)
                if (!file.exists()) {
                    runOnUiThread {
                        Toast.makeText(this, R.string.file_not_exists, Toast.LENGTH_LONG).show()
                    }
                } else currentTabFile = file

                selectCharset(file.extension)

                val action = TGActionProcessor(this.findContext(), "action.intent.process")
                action.setAttribute(TGProcessIntentAction.ATTRIBUTE_ACTIVITY, this)
                action.process()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                runOnUiThread {
                    Toast.makeText(this, e.localizedMessage, Toast.LENGTH_SHORT).show()
                }
            }
        }

    }

    /**
     * Fades the controls to 0.6 with a pause icon while the player runs, and back to 1.0 with a
     * play icon otherwise. Each fade starts from the current alpha, so a fade reversed halfway
     * through carries on without a jump.
     */
    private fun updatePlayButton() {
        val player = MidiPlayer.getInstance(TGApplicationUtil.findContext(binding.tgSongView))
        if (player.isRunning) {
            playControlAlphaAnimator.setFloatValues(binding.tabCtrlBtns.alpha, 0.6f)
            playControlAlphaAnimator.start()
            binding.btnPlay.setIcon(MaterialDrawableBuilder.IconValue.PAUSE)
        } else {
            playControlAlphaAnimator.setFloatValues(binding.tabCtrlBtns.alpha, 1.0f)
            playControlAlphaAnimator.start()
            binding.btnPlay.setIcon(MaterialDrawableBuilder.IconValue.PLAY)
        }

    }

    companion object {
        /**
         * EXTRA_TAB carries a serializable Tab; EXTRA_TAB_ID carries an int id that is read only
         * by shareTab.
         */
        const val EXTRA_TAB = "EXTRA_TAB"
        const val EXTRA_TAB_ID = "EXTRA_TAB_ID"
    }

}
