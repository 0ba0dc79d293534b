/*
 * Wraps a remote tab-search service for an Android UI: each public method starts an RxJava call on
 * the io scheduler and delivers the result or error to the caller's Consumer on the main thread.
 * Requests go through three Retrofit services that share one OkHttp client, whose DNS lookup tries
 * HttpDns before system DNS. The JSON service returns parsed objects, the scalar service returns
 * raw strings, and the download service streams response bodies into files. File-producing methods
 * chain these pieces: fetch a tab URL, pick a destination inside a directory, then stream the body
 * there.
 */
package com.syvidex.guitartabsearch.network

import com.syvidex.guitartabsearch.data.BaseTab
import com.syvidex.guitartabsearch.data.Tab
import com.syvidex.guitartabsearch.data.TabType
import com.syvidex.guitartabsearch.data.UpdateInfo
import com.syvidex.guitartabsearch.data.shop.ShopGood
import com.syvidex.guitartabsearch.data.shop.ShopIndex
import com.syvidex.guitartabsearch.data.shop.TaoKouLing
import com.syvidex.guitartabsearch.network.httpdns.HttpDns

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File
import java.io.IOException
import java.net.InetAddress

import okhttp3.Dns
import okhttp3.OkHttpClient

import okio.Okio

import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class GtpsoClient private constructor() {

    fun submitRequest(
        artist: String,
        song: String,
        extraMessage: String,
        onNext: Consumer<String>,
        onError: Consumer<Throwable>
    ) {
        gtpsoNonJsonService.submitRequestTab(artist, song, extraMessage)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A reply counts as success only if it parses as an integer other than zero. For
                // example, "42" goes to onNext, while "0" or "error" goes to onError with the
                // reply as its message.
                if (it != "0" && it.toIntOrNull() != null) {
                    onNext.accept(it)
                } else {
                    onError.accept(Throwable(it))
                }
            }, onError)
    }

    fun boostRequest(
        requestID: Int,
        onNext: Consumer<String>,
        onError: Consumer<Throwable>
    ) {
        gtpsoNonJsonService.boostRequestTab(requestID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only the exact reply "1" counts as success; any other text is wrapped as the
                // error message.
                if (it == "1") {
                    onNext.accept(it)
                } else {
                    onError.accept(Throwable(it))
                }
            }, onError)
    }

    fun searchTabs(
        keyWords: String,
        searchByArtist: Boolean,
        page: Int,
        onNext: Consumer<List<Tab>>,
        onError: Consumer<Throwable>
    ) {
        // Chooses the search mode sent to the API, so the same keywords match either artist names
        // or tab titles.
        val type = if (searchByArtist) "artist" else "tab"
        gtpsoApiService.searchTab(type, keyWords, page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext, onError)
    }

    fun getNewTabs(onNext: Consumer<in List<Tab>>, onError: Consumer<Throwable>) {
        gtpsoApiService.getNewTabs()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext, onError)
    }

    fun getTabURL(tab: Tab, onNext: Consumer<in String>, onError: Consumer<in Throwable>) {
        // Only image and GTP tabs have a downloadable URL. The error is delivered synchronously on
        // the calling thread, not through the main-thread scheduler.
        if (tab.type != TabType.IMG && tab.type != TabType.GTP) {
            onError.accept(Throwable("Wrong Tab Type"))
            return
        }
        gtpsoNonJsonService.getTabURL(tab.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext, onError)
    }

    fun getTextTabContent(
        tab: Tab,
        onNext: Consumer<in String>,
        onError: Consumer<in Throwable>
    ) {
        if (tab.type != TabType.TXT) {
            onError.accept(Throwable("Wrong Tab Type"))
            return
        }
        gtpsoNonJsonService.getTextTabContent(tab.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext, onError)
    }

    private fun isInsideDir(dir: File, file: File): Boolean {
        return try {
            // Appending the separator stops a sibling such as "/a/bc" from matching dir "/a/b",
            // and it excludes dir itself. Canonical paths resolve ".." segments that a crafted
            // artist or song name could contain.
            file.canonicalPath.startsWith(dir.canonicalPath + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    private fun downloadFile(
        url: String,
        destFile: File,
        onNext: Consumer<in File>,
        onError: Consumer<in Throwable>
    ) {
        // The service has no converter factory, so the raw response body is streamed straight to
        // disk instead of being parsed.
        downloadService.downloadFile(url)
            .flatMap { response ->
                Observable.create<File> { emitter ->
                    try {
                        // The sink is created before the body is read, and both are closed by use
                        // even if writeAll throws. The exception then reaches onError.
                        val sink = Okio.buffer(Okio.sink(destFile))
                        response.body().use { body -> sink.use { it.writeAll(body?.source()) } }
                        emitter.onNext(destFile)
                        emitter.onComplete()
                    } catch (e: Exception) {
                        emitter.onError(e)
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext, onError)
    }

    fun downloadGtpTab(
        url: String,
        destDir: File,
        tab: BaseTab,
        onNext: Consumer<in File>,
        onError: Consumer<in Throwable>
    ) {
        // Because && binds tighter than ||, this accepts an existing directory and otherwise tries
        // to create one.
        if (destDir.exists() && destDir.isDirectory || destDir.mkdirs()) {
            var fileName = (tab.artist + " - ")
            // Avoids doubling the artist: with artist "A", song "A - B" or "A-B" is used as is,
            // while song "B" becomes "A - B".
            fileName = if (tab.song.contains(fileName) || tab.song.contains(tab.artist + "-")) {
                tab.song
            } else {
                tab.artist + " - " + tab.song
            }
            // The extension is the text after the last dot of the URL. If there is no dot it is
            // empty, so the name ends in ".".
            val ext = url.substringAfterLast('.', "")
            // pick a name that doesn't clash with an existing file
            var index = 1
            var file = File(destDir.absolutePath + "/" + fileName + "." + ext)
            // Probes numbered variants until a free name is found. If "A - B.gp5" exists, the next
            // tries are "A - B (1).gp5", then "A - B (2).gp5".
            while (file.exists()) {
                file = File(destDir.absolutePath + "/" + fileName + " (" + index++ + ")." + ext)
            }
            if (!isInsideDir(destDir, file)) {
                onError.accept(Throwable("Invalid file name"))
                return
            }
            downloadFile(url, file, onNext, onError)
        } else {
            onError.accept(Throwable("Folder creation failed"))
        }
    }

    fun getGtpUrlAndDownload(
        tab: Tab,
        destDir: String,
        onNext: Consumer<in File>,
        onError: Consumer<in Throwable>
    ) {
        // Resolves the server-relative URL first and only then downloads. Errors from the type
        // check or the lookup are passed straight to onError.
        getTabURL(tab,
            { url ->
                downloadGtpTab(GtpsoAPI.URL_PREFIX + url, File(destDir), tab, onNext, onError)
            }, {
                onError.accept(it)
            })
    }

    fun getGtpUrlAndDownloadToCache(
        tab: Tab,
        cacheDir: File,
        onNext: Consumer<in File>,
        onError: Consumer<in Throwable>
    ) {
        getTabURL(tab,
            { url ->
                val fileUrl = GtpsoAPI.URL_PREFIX + url
                val ext = fileUrl.substringAfterLast('.', "")
                // The cache file name is fixed, so each call replaces the previous cached file
                // that has the same extension.
                val cacheFile = File(cacheDir.absolutePath + "/temp." + ext)
                if (!isInsideDir(cacheDir, cacheFile)) {
                    onError.accept(Throwable("Invalid file name"))
                } else {
                    downloadFile(fileUrl, cacheFile, onNext, onError)
                }
            }, {
                onError.accept(it)
            })
    }

    fun downloadFiles(
        urls: List<String>,
        destDir: String,
        onNext: Consumer<in File>,
        onError: Consumer<in Throwable>
    ) {
        var dir = File(destDir)
        var i = 1
        // Finds the first name not taken by a directory: "X", then "X (1)", "X (2)". If a plain
        // file holds the name, the loop stops there and mkdirs below fails.
        while (dir.exists() && dir.isDirectory) {
            dir = File("$destDir ($i)")
            i++
        }
        if (dir.isDirectory && dir.exists() || dir.mkdirs()) {
            // Callbacks are delivered on the main thread, so this counter is only touched from one
            // thread.
            var downloadedFiles = 0
            val path = dir.absolutePath
            for ((index, url) in urls.withIndex()) {
                // Files are named by list position, 1.ext, 2.ext and so on, regardless of the
                // order in which downloads finish.
                val destFile = File("$path/${index + 1}.${url.substringAfterLast('.', "")}")
                if (!isInsideDir(dir, destFile)) {
                    onError.accept(Throwable("Invalid file name"))
                    continue
                }
                downloadFile(
                    url,
                    destFile,
                    {
                        downloadedFiles++
                        println("downloaded: ${it.absolutePath}")
                        // onNext receives the folder once, only after every URL has completed. An
                        // empty list therefore downloads nothing and never calls onNext.
                        if (downloadedFiles == urls.size) {
                            println("downloaded complete")
                            onNext.accept(dir)
                        }
                    },
                    onError
                )
            }
        } else {
            onError.accept(Throwable("Error creating folder"))
        }
    }

    fun getTab(tabId: Int, onNext: Consumer<Tab>, onError: Consumer<in Throwable>) {
        gtpsoApiService.getTab(tabId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext, onError)
    }

    fun checkUpdate(onNext: Consumer<UpdateInfo>, onError: Consumer<in Throwable>) {
        gtpsoApiService.getUpdateInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext, onError)
    }

    fun getAllGoods(onNext: Consumer<List<ShopGood>>, onError: Consumer<in Throwable>) {
        gtpsoApiService.getAllGoods()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext, onError)
    }

    fun getShopIndex(onNext: Consumer<ShopIndex>, onError: Consumer<in Throwable>) {
        gtpsoApiService.getShopIndex()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext, onError)
    }

    fun getTaoKouLing(
        goodID: Int,
        onNext: Consumer<TaoKouLing>,
        onError: Consumer<in Throwable>
    ) {
        gtpsoApiService.getTaoKouLing(goodID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext, onError)
    }

    /**
     * Holds the singleton instance and the network objects that every instance method shares.
     */
    companion object {
        val instance = GtpsoClient()
        private val okHTTPClient: OkHttpClient = OkHttpClient.Builder()
            .dns {
                // Custom resolver: uses HttpDns results when there are any, otherwise falls back
                // to the platform resolver.
                val list: MutableList<InetAddress>

                // 优先使用 HTTPDNS 解析结果
                val addr: List<String?>? = httpDns.getAllAddressByName(it)

                // 若 HTTPDNS 无解析结果，则使用系统 DNS 进行解析
                list = if (addr.isNullOrEmpty()) {
                    Dns.SYSTEM.lookup((it))
                } else {
                    val addrs: java.util.ArrayList<InetAddress> = java.util.ArrayList<InetAddress>(addr.size)
                    for (a in addr) {
                        // Entries equal to "0" are skipped rather than parsed.
                        if (a == "0") continue
                        try {
                            // An entry that cannot be parsed is logged and dropped, so one bad
                            // address does not fail the whole lookup.
                            addrs.add(InetAddress.getByName(a))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // If every HttpDns entry was skipped or failed, the lookup still falls back to
                    // system DNS.
                    addrs.ifEmpty { Dns.SYSTEM.lookup((it)) }
                }
                list
            }
            .build()
        /**
         * Gson converter: used for endpoints whose replies become data objects.
         */
        private val gtpsoApiService: GtpsoAPI = Retrofit.Builder()
            .client(okHTTPClient)
            .baseUrl(GtpsoAPI.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
            .create(GtpsoAPI::class.java)
        /**
         * Scalars converter: used where the server replies with plain text, such as IDs, status
         * codes, URLs and text tab content.
         */
        private val gtpsoNonJsonService: GtpsoAPI = Retrofit.Builder()
            .client(okHTTPClient)
            .baseUrl(GtpsoAPI.BASE_URL)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
            .create(GtpsoAPI::class.java)
        private val downloadService: GtpsoAPI = Retrofit.Builder()
            .client(okHTTPClient)
            .baseUrl(GtpsoAPI.BASE_URL)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
            .create(GtpsoAPI::class.java)
        /**
         * Declared after okHTTPClient, but the DNS lambda reads it only when a lookup runs, which
         * happens after the companion has finished initializing.
         */
        private val httpDns = HttpDns()
    }
}
