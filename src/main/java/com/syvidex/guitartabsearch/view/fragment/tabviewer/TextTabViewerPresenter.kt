/*
 * Drives the text tab screen: start() picks a loading path by the tab's runtime type, then passes
 * the text and UI state back through the view contract. A remote Tab is first looked up by id in
 * the local database. A saved TXT copy replaces tab and is read from the download directory;
 * otherwise the text is fetched over the network. The loaded text is kept in textContent, which
 * downloadTab writes to a new file and records in the database, and which shareTab sends as share
 * text. init registers this presenter with a view that must already exist.
 */
package com.syvidex.guitartabsearch.view.fragment.tabviewer

import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager

import com.syvidex.guitartabsearch.GTSApplication
import com.syvidex.guitartabsearch.R
import com.syvidex.guitartabsearch.data.BaseTab
import com.syvidex.guitartabsearch.data.LocalTab
import com.syvidex.guitartabsearch.data.SharedPreferenceItems
import com.syvidex.guitartabsearch.data.Tab
import com.syvidex.guitartabsearch.data.TabType
import com.syvidex.guitartabsearch.data.database.DbWrapper
import com.syvidex.guitartabsearch.network.GtpsoClient
import com.syvidex.guitartabsearch.view.base.BaseFragment
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import java.io.File

class TextTabViewerPresenter(
        var tab: BaseTab,
        val textTabViewerView: TextTabViewerContract.View)
    : TextTabViewerContract.Presenter {
    init {
        textTabViewerView.presenter = this
    }

    var tabLoaded: Boolean = false
    var textContent: String = ""

    /**
     * Runs on each onResume of the view while tabLoaded is false; other BaseTab subtypes load
     * nothing.
     */
    override fun start() {
        if (!tabLoaded) {
            when (tab) {
                is LocalTab -> {
                    textTabViewerView.showDownloadMenu(false)
                    loadLocalTab()
                }
                is Tab -> {
                    textTabViewerView.showLoadingIndicator(true)
                    loadTab()
                }
            }
        }
        // The keep-screen-on preference defaults to true when unset. This code only turns the flag
        // on, and it returns early when the view is not an attached fragment.
        val fragment: BaseFragment? = textTabViewerView as? BaseFragment
        val context = fragment?.context ?: return
        PreferenceManager.getDefaultSharedPreferences(context).let { sharedPreference ->
            if (sharedPreference.getBoolean(SharedPreferenceItems.KEEP_SCREEN_ON, true)) {
                textTabViewerView.setKeepScreenOn(true)
            }
        }
    }

    override fun loadTab() {
        // Only a Tab has anything to fetch; for other types this method does nothing.
        val tab = tab as? Tab ?: return
        textTabViewerView.showLoadingIndicator(true)
        // The database is opened for this single lookup and closed again; the id is matched as a
        // string.
        val localTab = DbWrapper(GTSApplication.instance.applicationContext).run {
            findLocalTab(this@TextTabViewerPresenter.tab.id.toString()).also {
                closeDatabase()
            }
        }
        // Swapping tab for the stored LocalTab lets loadLocalTab, which requires a LocalTab, read
        // the saved file instead of fetching it again.
        if (localTab != null && localTab.type == TabType.TXT) {
            this.tab = localTab
            textTabViewerView.showLoadingIndicator(false)
            loadLocalTab()
        } else {
            // The success callback stores the text so downloadTab and shareTab can use it, then
            // shows the download item; the failure callback hides the item and reports a load
            // error.
            GtpsoClient.instance.getTextTabContent(tab, { fetchedText ->
                textContent = fetchedText
                textTabViewerView.updateTabText(textContent)
                textTabViewerView.showDownloadMenu(true)
                textTabViewerView.showLoadingIndicator(false)
            }) {
                println("throw: ${it.localizedMessage}")
                textTabViewerView.showDownloadMenu(false)
                textTabViewerView.showLoadingIndicator(false)
                textTabViewerView.showLoadError()
            }
        }
    }

    override fun loadLocalTab() {
        val tab = tab as? LocalTab
        if (tab == null) {
            textTabViewerView.showLoadError()
            return
        }
        val storageDirectory = GTSApplication.instance.tablatureDownloadPath?.absolutePath
        if (storageDirectory == null) {
            textTabViewerView.showLoadError()
            return
        }
        // tab.path is treated as relative to the download directory.
        val tabFile =
                File(storageDirectory + File.separator + tab.path)
        // A directory or a missing file is reported as a load error instead of being read.
        if (tabFile.isDirectory || !tabFile.exists()) {
            textTabViewerView.showLoadError()
            return
        }
        textContent = tabFile.readText()
        textTabViewerView.updateTabText(textContent)
    }

    override fun downloadTab() {
        // The start toast appears even when the checks below then fail.
        textTabViewerView.showDownloadStart()
        // Nothing has been loaded yet, so there is nothing to write.
        if (textContent.isEmpty()) {
            textTabViewerView.showDownloadError()
            return
        }
        // Only a Tab is saved; for a LocalTab this returns after the start toast with no further
        // message.
        val tab = tab as? Tab ?: return
        val storageDirectory = GTSApplication.instance.tablatureDownloadPath?.absolutePath
        if (storageDirectory == null) {
            textTabViewerView.showDownloadError()
            return
        }

        val prefix = "${tab.artist} - "
        val prefix1 = "${tab.artist}-"
        // If the song title already contains the artist prefix, with or without spaces around the
        // dash, it is used as is; otherwise artist A and song B give "A - B".
        val baseName =
            if (tab.song.contains(prefix) || tab.song.contains(prefix1)) tab.song else "${tab.artist} - ${tab.song}"
        val fileName = "$baseName.txt"
        var index = 1
        // Taken names are skipped by counting upward: "A - B.txt", then "A - B (1).txt", "A - B
        // (2).txt" and so on until a free name is found.
        var outputTabFile = File("$storageDirectory/$fileName")
        while (outputTabFile.exists()) {
            outputTabFile = File("$storageDirectory/$baseName ($index).txt")
            index++
        }

        try {
            // The resolved file must sit directly in the download directory. A name containing
            // path separators would resolve somewhere else; in that case nothing is written and
            // the download item stays available.
            if (outputTabFile.canonicalFile.parentFile != File(storageDirectory).canonicalFile) {
                textTabViewerView.showDownloadError()
                textTabViewerView.showDownloadMenu(true)
                return
            }
            outputTabFile.writeText(textContent)
            // The database row stores only the file name, which loadLocalTab later joins to the
            // download directory.
            DbWrapper(GTSApplication.instance.applicationContext).run {
                insertLocalTab(tab, outputTabFile.name)
                closeDatabase()
            }

            // Once the file is saved, the download item is hidden.
            textTabViewerView.showDownloadSucceed()
            textTabViewerView.showDownloadMenu(false)

        } catch (e: Exception) {
            // Any write or database failure reports an error and keeps the download item, so the
            // user can try again.
            e.printStackTrace()
            textTabViewerView.showDownloadError()
            textTabViewerView.showDownloadMenu(true)
        }
    }

    override fun shareTab(activity: FragmentActivity) {
        println(tab)
        // A positive id gets a page link built from the id; any other id falls back to a fixed
        // link.
        val tabWebUrl =
                if (tab.id > 0) {
                    "https://www.gtpso.com/home/index/viewTab?id=" + tab.id
                } else {
                    "https://www.gtpso.com"
                }
        val umWeb = UMWeb(tabWebUrl)
        umWeb.title = tab.song
        umWeb.description = tab.song
        // The panel offers four share targets and uses the launcher icon as the thumbnail.
        // textContent is attached as the share text, and it is empty if no text has been loaded.
        ShareAction(activity)
                .setDisplayList(
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ)
                .withText(textContent)
                .also {
                    umWeb.setThumb(UMImage(activity, R.mipmap.ic_launcher))
                    it.withMedia(umWeb).open()
                }
    }
}
