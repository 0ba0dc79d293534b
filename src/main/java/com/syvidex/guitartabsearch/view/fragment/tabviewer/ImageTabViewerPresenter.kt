/*
 * Drives a view that shows a tab made of images, taking them from a saved copy on disk or from
 * image addresses fetched over the network, and offers saving and sharing. start picks the load
 * path. A LocalTab is drawn straight from its saved file or folder. A Tab first looks in the
 * database for a saved image copy and only then asks the network client. Network results become
 * HTML img tags for the view and are also kept in imageUrls, which downloadTab and shareTab read,
 * so both return early while it is still null.
 */
package com.syvidex.guitartabsearch.view.fragment.tabviewer

import android.util.Log

import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager

import com.syvidex.guitartabsearch.GTSApplication
import com.syvidex.guitartabsearch.data.BaseTab
import com.syvidex.guitartabsearch.data.LocalTab
import com.syvidex.guitartabsearch.data.SharedPreferenceItems
import com.syvidex.guitartabsearch.data.Tab
import com.syvidex.guitartabsearch.data.TabType
import com.syvidex.guitartabsearch.data.database.DbWrapper
import com.syvidex.guitartabsearch.network.GtpsoClient
import com.syvidex.guitartabsearch.view.base.BaseFragment
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import java.io.File

class ImageTabViewerPresenter(
        var tab: BaseTab,
        val imageTabViewerView: ImageTabViewerContract.View
) : ImageTabViewerContract.Presenter {
    /**
     * Full image addresses from the latest network load, in page order; only parseImageURLs fills
     * it, so loadLocalTab leaves it untouched.
     */
    var imageUrls: MutableList<String>? = null
    /**
     * Set only after a network load succeeds, so later start calls skip reloading; local loads
     * leave it false and repeat on each start.
     */
    var tabLoaded = false

    /**
     * The presenter registers itself on construction, so the view can call back as soon as this
     * object exists.
     */
    init {
        this.imageTabViewerView.presenter = this
    }

    override fun start() {
        when {
            !tabLoaded -> when (tab) {
                is LocalTab -> {
                    // A saved tab already exists on disk, so the download option is hidden.
                    imageTabViewerView.showDownloadMenu(false)
                    loadLocalTab()
                }
                is Tab -> {
                    imageTabViewerView.showLoadingIndicator(true)
                    loadTabUrl()
                }
            }
        }

        (imageTabViewerView as? BaseFragment)?.context?.let {
            // Keep-screen-on defaults to true when the preference was never set; this code only
            // turns it on, never off.
            val defSharedPreferences = PreferenceManager.getDefaultSharedPreferences(it)
            if (defSharedPreferences.getBoolean(SharedPreferenceItems.KEEP_SCREEN_ON, true)) {
                imageTabViewerView.setKeepScreenOn(true)
            }
        }
    }

    override fun loadTabUrl() {
        // Only remote tabs are fetched; for a LocalTab this call does nothing.
        val tab = tab as? Tab ?: return

        imageTabViewerView.showLoadingIndicator(true)

        val app = GTSApplication.instance
        // Looks up a saved copy by the remote tab's id and closes the database straight away,
        // before any view updates.
        val localTab = DbWrapper(app.applicationContext)
                .let {
                    val queriedTab = it.findLocalTab(this.tab.id.toString())
                    it.closeDatabase()
                    queriedTab
                }

        // A saved copy is used only if it is an image tab; tab is then replaced so loadLocalTab's
        // LocalTab check passes, and later share calls take the local branch.
        if (localTab != null && localTab.type == TabType.IMG) {
            this.tab = localTab
            imageTabViewerView.showLoadingIndicator(false)
            loadLocalTab()
        } else {
            val client = GtpsoClient.instance
            // On success the view gets the HTML, the download option is shown and the tab is
            // marked loaded; on error the download option is hidden and a load error is shown.
            // Both paths clear the loading indicator.
            client.getTabURL(
                    tab,
                    onNext = {
                        imageTabViewerView.updateWebView(parseImageURLs(it))
                        imageTabViewerView.showDownloadMenu(true)
                        imageTabViewerView.showLoadingIndicator(false)
                        tabLoaded = true
                    },
                    onError = {
                        imageTabViewerView.showDownloadMenu(false)
                        imageTabViewerView.showLoadingIndicator(false)
                        imageTabViewerView.showLoadError()
                    }
            )
        }
    }

    // Input is "host/path1|path2|..."; builds one <img> tag per path
    private fun parseImageURLs(urls: String): String {
        val builder = StringBuilder()
        val imgDomain = "http://" + urls.substring(0, urls.indexOf("/") + 1)
        val imgPaths = urls.substring(urls.indexOf("/") + 1).split("\\|".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
        // Replaced on every parse, so the stored addresses match the HTML just built.
        imageUrls = ArrayList()
        var useWebP = true
        (imageTabViewerView as? BaseFragment)?.context?.let {
            // WebP defaults to true. The format suffix is added only to the img src, not to
            // imageUrls, so downloads and shares use the plain address.
            useWebP = PreferenceManager.getDefaultSharedPreferences(it).getBoolean(SharedPreferenceItems.USE_WEBP, true)
        }
        for (i in imgPaths.indices) {
            val url = imgDomain + imgPaths[i]
            imageUrls?.add(url)
            val tag = "<img style=\"max-width:100%;\" src=\"" + url + (if (useWebP) "?imageView2/0/format/webp" else "") + "\" alt=\"" + "img" + i + "\"/>\n"
            builder.append(tag)
        }
        return builder.toString()
    }

    override fun loadLocalTab() {
        // Only a LocalTab has a saved path; any other tab returns here.
        val tab = tab as? LocalTab ?: return
        val downloadPath = GTSApplication.instance.tablatureDownloadPath?.absolutePath
        if (downloadPath == null) {
            imageTabViewerView.showLoadError()
            return
        }
        // tab.path is relative to the download folder and names either one image file or a folder
        // of images.
        val savedDir = File(downloadPath + File.separator + tab.path)
        val tabText: String = when {
            savedDir.isDirectory -> {
                var dirContent = ""
                savedDir.list().let {
                    // Names are sorted so pages show in name order, since list() returns them in
                    // no set order.
                    it.sort()
                    for (i in it.indices) {
                        dirContent += ("<img style=\"max-width:100%;\" src=\"file://" + savedDir + "/" + it[i] + "\"/>")
                    }
                }
                dirContent
            }
            else -> "<img style=\"max-width:100%;\" src=\"file://" + savedDir + "\">"
        }
        imageTabViewerView.updateWebView(tabText)
    }

    override fun downloadTab() {
        imageTabViewerView.showDownloadStart()

        // Only images from a network load can be saved.
        val imageUrls = imageUrls ?: return
        val downloadPath = GTSApplication.instance.tablatureDownloadPath?.absolutePath
        if (downloadPath == null) {
            imageTabViewerView.showDownloadError()
            return
        }

        // Avoids repeating the artist: artist "A" with song "A - B" keeps "A - B", while song "B"
        // becomes "A - B".
        val hasArtist = tab.song.contains(tab.artist + " - ") || tab.song.contains(tab.artist + "-")
        val fileTitle = if (hasArtist) tab.song else tab.artist + " - " + tab.song

        val client = GtpsoClient.instance
        client.downloadFiles(
                imageUrls,
                downloadPath + "/" + fileTitle,
                { file ->
                    (tab as? Tab)?.let {
                        // Records the saved file's name against the remote tab, so a later
                        // loadTabUrl finds the local copy instead of fetching again.
                        DbWrapper(GTSApplication.instance.applicationContext)
                                .let { db ->
                                    db.insertLocalTab(it, file.name)
                                    db.closeDatabase()
                                }
                        // The download option is hidden once saved and shown again on failure so
                        // the user can retry.
                        imageTabViewerView.showDownloadMenu(false)
                        imageTabViewerView.showDownloadSucceed()
                    }
                },
                {
                    it.printStackTrace()
                    imageTabViewerView.showDownloadMenu(true)
                    imageTabViewerView.showDownloadError()
                }
        )
    }

    override fun shareTab(activity: FragmentActivity) {
        // A positive id links to that tab's page; otherwise the site's home page is shared.
        val url = if (tab.id > 0) "https://www.tabsite.example/home/index/viewTab?id=" + tab.id else "https://www.tabsite.example"
        val web = UMWeb(url)
        web.setTitle(tab.song)
        web.setDescription(tab.song)

        // The panel offers four share targets; the callback only logs results and errors.
        val shareAction = ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ)
                .setCallback(object : UMShareListener {
                    override fun onResult(share_media: SHARE_MEDIA?) {
                        Log.d("Share", "Result: " + share_media)
                    }

                    override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {
                        Log.d("Share", "Error: " + throwable)
                    }

                    override fun onCancel(share_media: SHARE_MEDIA?) {

                    }

                    override fun onStart(share_media: SHARE_MEDIA?) {

                    }
                })

        when (tab) {
            is Tab -> {
                // A remote tab shares all loaded images plus the link, with the first image as
                // thumbnail; nothing opens if no images were loaded.
                val imgUrls = imageUrls ?: return
                val medias: MutableList<UMImage> = mutableListOf()

                for (imgUrl in imgUrls) {
                    medias.add(UMImage(activity, imgUrl))
                }

                val imgMedia = UMImage(activity, imgUrls[0])

                web.setThumb(imgMedia)

                shareAction.withMedias(*medias.toTypedArray()).withMedia(web).open()
            }
            is LocalTab -> {
                val localTab = tab as LocalTab
                val downloadPath = GTSApplication.instance.tablatureDownloadPath?.absolutePath
                val savedDir = File(downloadPath + File.separator + localTab.path)
                // For a saved folder the first file by name becomes the thumbnail; a single saved
                // file is used as is.
                val firstImgPath = when {
                    savedDir.isDirectory -> {
                        val imgFiles = savedDir.list()
                        imgFiles?.sort()
                        "${savedDir.absolutePath}${File.separator}${imgFiles?.getOrNull(0)}"
                    }
                    else -> savedDir.absolutePath
                }

                firstImgPath?.let {
                    val imgMedia = UMImage(activity, it)
                    web.setThumb(imgMedia)
                }

                shareAction.withMedia(web).open()
            }
        }
    }
}
