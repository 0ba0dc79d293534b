/*
 * Exercises the app's network client end to end against the local tab service that TestTabService
 * starts, which also points the API base URL, URL prefix and DNS server at it. Every call goes
 * through await, which hands the client success and failure consumers, pumps the main looper until
 * one of them fires and returns a Result, so each test checks either getOrThrow() or
 * exceptionOrNull(). Expected values are the service's fixture data: search pages, tab records,
 * file paths built from its port, shop goods and update info. Download tests write into a
 * TemporaryFolder and read .gp5 files back with TuxGuitar's GP5 reader, so they check the content
 * and not just the bytes.
 */
package com.syvidex.guitartabsearch.network

import com.syvidex.guitartabsearch.data.Tab
import com.syvidex.guitartabsearch.data.UpdateInfo
import com.syvidex.guitartabsearch.data.shop.ShopGood
import com.syvidex.guitartabsearch.data.shop.ShopIndex
import com.syvidex.guitartabsearch.data.shop.TaoKouLing
import com.syvidex.guitartabsearch.network.TestTabService.await
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import org.herac.tuxguitar.io.base.TGSongReaderHandle
import org.herac.tuxguitar.io.gtp.GP5InputStream
import org.herac.tuxguitar.io.gtp.GTPSettings
import org.herac.tuxguitar.song.factory.TGFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

/**
 * Robolectric supplies the main looper that await idles, which is where the client's answers
 * arrive.
 */
@RunWith(RobolectricTestRunner::class)
class GtpsoClientTest {
    /**
     * Declared before client, so the service is started and the URLs are set before
     * GtpsoClient.instance is first read in this class.
     */
    private val service = TestTabService.service
    private val client = GtpsoClient.instance
    private val files = "127.0.0.1:${service.port()}/"

    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Asks for pages 1 to 3 in order and keeps each page's Result, so a test can check the page
     * past the end as well as the full ones.
     */
    private fun search(keyWords: String, byArtist: Boolean) = (1..3).map { page ->
        await<List<Tab>> { ok, err -> client.searchTabs(keyWords, byArtist, page, ok, err) }
    }

    /**
     * Bytes 1 to 3 of a PNG signature spell "PNG" after the first, non-ASCII byte; a file shorter
     * than 4 bytes throws here instead of returning false.
     */
    private fun isPng(file: File) = file.readBytes().copyOfRange(1, 4).decodeToString() == "PNG"

    /**
     * The handle needs a factory and the input stream before read fills in handle.song, and use
     * closes the stream once it has been read.
     */
    private fun readGp5(file: File) = file.inputStream().use {
        val handle = TGSongReaderHandle()
        handle.factory = TGFactory()
        handle.inputStream = it
        GP5InputStream(GTPSettings()).read(handle)
        handle.song
    }

    @Test
    fun searchBySongAndByArtistPagesToTheEnd() {
        val bySong = search("rain", false)
        // "Night Train" on page 2 matches "rain" inside "Train", so a keyword matches part of a
        // word. The results are compared in the order the service sends them.
        assertEquals(listOf("Morning Rain", "Rain on the Roof", "Summer Rain"), bySong[0].getOrThrow().map { it.song })
        assertEquals(listOf("Night Train", "Rainbow Bridge"), bySong[1].getOrThrow().map { it.song })
        // past the last page: a null body, which the app takes for "no more results"
        assertTrue(bySong[2].exceptionOrNull() is NullPointerException)

        val byArtist = search("harbor", true)
        assertEquals(listOf(1, 2, 3), byArtist[0].getOrThrow().map { it.id })
        assertEquals(listOf(7), byArtist[1].getOrThrow().map { it.id })
        assertTrue(byArtist[2].exceptionOrNull() is NullPointerException)
        // The same keyword searched by song finds only tab 3, so byArtist changes which field is
        // matched.
        assertEquals(listOf(3), search("harbor", false)[0].getOrThrow().map { it.id })
        // A search with no hits fails on its first page in the same way as a page past the end.
        assertTrue(search("nothing like this", false)[0].exceptionOrNull() is NullPointerException)
    }

    @Test
    fun newestTabsComeNewestFirst() {
        val tabs = await<List<Tab>> { ok, err -> client.getNewTabs(ok, err) }.getOrThrow()
        // The expected order is not simply descending ids, because tab 10 comes last.
        assertEquals(listOf(9, 8, 7, 6, 5, 4, 3, 2, 1, 10), tabs.map { it.id })
        // Image and page links come back as absolute http URLs on the local service.
        assertEquals("http://${files}ads/9.png", tabs[0].image)
        assertEquals("http://${files}ads/9.html", tabs[0].url)
    }

    @Test
    fun getTabById() {
        val tab = await<Tab> { ok, err -> client.getTab(6, ok, err) }.getOrThrow()
        // The whole record is compared, so any field the client drops or maps differently fails
        // this check.
        assertEquals(Tab("Rainbow Bridge", "Stone Valley", 60, null, 6, 3, "2024-03-18"), tab)
        // An unknown id fails with retrofit's HttpException carrying the HTTP status, not with an
        // empty Tab.
        assertEquals(404, (await<Tab> { ok, err -> client.getTab(99, ok, err) }.exceptionOrNull() as HttpException).code())
    }

    @Test
    fun textTabContent() {
        // Text content is fetched only for type 2. The same call on a type 1 tab fails with "Wrong
        // Tab Type".
        val text = await<String> { ok, err -> client.getTextTabContent(Tab(id = 2, type = 2), ok, err) }.getOrThrow()
        assertTrue(text.startsWith("Rain on the Roof - Blue Harbor\nCapo 2\n"))
        val wrong = await<String> { ok, err -> client.getTextTabContent(Tab(id = 1, type = 1), ok, err) }
        assertEquals("Wrong Tab Type", wrong.exceptionOrNull()?.message)
    }

    @Test
    fun tabUrl() {
        fun url(id: Int, type: Int) = await<String> { ok, err -> client.getTabURL(Tab(id = id, type = type), ok, err) }
        // Type 1 yields one file path and type 3 several page paths joined by "|". Both have host
        // and port but no scheme, and type 2 fails.
        assertEquals("${files}tabs/1.gp5", url(1, 1).getOrThrow())
        assertEquals("${files}pages/3/1.png|pages/3/2.png", url(3, 3).getOrThrow())
        assertEquals("Wrong Tab Type", url(2, 2).exceptionOrNull()?.message)
    }

    @Test
    fun downloadGtpTabIntoFolder() {
        val dir = File(tmp.root, "Tablatures")
        val tab = Tab("Morning Rain", "Blue Harbor", id = 1, type = 1)
        fun download(tab: Tab) = await<File> { ok, err -> client.getGtpUrlAndDownload(tab, dir.path, ok, err) }
        val first = download(tab).getOrThrow()
        // The saved file is named "artist - song.gp5" inside dir, which the download creates,
        // since the test never makes it.
        assertEquals(File(dir, "Blue Harbor - Morning Rain.gp5"), first)
        assertEquals("Morning Rain", readGp5(first).name)
        // A second download of the same tab does not overwrite the first: " (1)" goes before the
        // extension.
        assertEquals(File(dir, "Blue Harbor - Morning Rain (1).gp5"), download(tab).getOrThrow())
        // "../Up" would place the file outside dir, so the client refuses it.
        assertEquals("Invalid file name", download(Tab("Rain", "../Up", id = 1, type = 1)).exceptionOrNull()?.message)
        // Only the two accepted downloads are in dir; the refused one left no file.
        assertEquals(2, dir.list()!!.size)
    }

    @Test
    fun downloadGtpTabToCache() {
        val tab = Tab("Summer Rain", "Paper Lanterns", id = 4, type = 1)
        val file = await<File> { ok, err -> client.getGtpUrlAndDownloadToCache(tab, tmp.root, ok, err) }.getOrThrow()
        // The cache copy is named temp.gp5 in the given folder rather than after the tab.
        assertEquals(File(tmp.root, "temp.gp5"), file)
        val song = readGp5(file)
        assertEquals("Summer Rain", song.name)
        assertEquals("Paper Lanterns", song.artist)
        // Counting the first measure's beats checks that the file was parsed into notation, not
        // just header fields.
        assertEquals(4, song.getTrack(0).getMeasure(0).countBeats())
    }

    @Test
    fun downloadImageTabPagesIntoNewNumberedFolder() {
        // The folder name the download wants already exists.
        val taken = tmp.newFolder("Stone Valley - Rainbow Bridge")
        val urls = (1..3).map { "http://${files}pages/6/$it.png" }
        // downloadFiles treats the given path as the wanted folder and returns a numbered sibling
        // when that folder is taken.
        val dir = await<File> { ok, err -> client.downloadFiles(urls, taken.path, ok, err) }.getOrThrow()
        assertEquals(File(tmp.root, "Stone Valley - Rainbow Bridge (1)"), dir)
        // Each page is saved under the last segment of its URL.
        assertEquals(listOf("1.png", "2.png", "3.png"), dir.list()!!.sorted())
        assertTrue(dir.listFiles()!!.all { isPng(it) })
    }

    @Test
    fun submitRequest() {
        // submitRequest answers with the new request's id as a string.
        val id = await<String> { ok, err -> client.submitRequest("Stone Valley", "Quiet Lake", "the live one", ok, err) }
        assertTrue(id.getOrThrow().toInt() > 0)
        val refused = await<String> { ok, err -> client.submitRequest("Stone Valley", " ", "", ok, err) }
        // A blank second argument is refused, and the failure's message is the service's answer,
        // "0".
        assertEquals("0", refused.exceptionOrNull()?.message)
    }

    @Test
    fun boostRequest() {
        val id = await<String> { ok, err -> client.submitRequest("Paper Lanterns", "Snowfall", "", ok, err) }.getOrThrow()
        // Boosting a request that was just submitted answers "1"; an unknown id makes the call
        // fail with "0" as its message.
        assertEquals("1", await<String> { ok, err -> client.boostRequest(id.toInt(), ok, err) }.getOrThrow())
        assertEquals("0", await<String> { ok, err -> client.boostRequest(9999, ok, err) }.exceptionOrNull()?.message)
    }

    @Test
    fun updateInfo() {
        val info = await<UpdateInfo> { ok, err -> client.checkUpdate(ok, err) }.getOrThrow()
        assertEquals(46, info.versionCode)
        // The apk URL is absolute on the local service, and MainActivityTest downloads that same
        // file.
        assertEquals("http://${files}update/gtpso46.apk", info.url)
        assertTrue(info.content.isNotEmpty())
    }

    @Test
    fun shopIndex() {
        val index = await<ShopIndex> { ok, err -> client.getShopIndex(ok, err) }.getOrThrow()
        assertEquals(listOf(1, 2, 3), index.goods.map { it.id })
        // Goods come in id order, and banner pictures are absolute URLs on the local service.
        assertEquals(listOf("http://${files}shop/banner1.png", "http://${files}shop/banner2.png"), index.images.map { it.picture })
    }

    @Test
    fun allGoods() {
        val goods = await<List<ShopGood>> { ok, err -> client.getAllGoods(ok, err) }.getOrThrow()
        assertEquals(listOf("Phosphor bronze strings", "Capo", "Picks, 12 pieces"), goods.map { it.name })
        assertEquals(listOf("http://${files}shop/1a.png", "http://${files}shop/1b.png"), goods[0].smallImages)
        // Prices stay strings with two decimals, as "25.50" shows.
        assertEquals("25.50", goods[1].price)
    }

    @Test
    fun taoKouLing() {
        val password = await<TaoKouLing> { ok, err -> client.getTaoKouLing(2, ok, err) }.getOrThrow()
        assertEquals("￥Bv7Lm4Tr9Qa￥", password.passwordSimple)
        // The longer model text embeds the same password after the good's bracketed name and its
        // page URL.
        assertTrue(password.model.startsWith("【Capo】http://${files}shop/2.html ￥Bv7Lm4Tr9Qa￥"))
        // An unknown good fails with HttpException instead of an empty answer.
        assertTrue(await<TaoKouLing> { ok, err -> client.getTaoKouLing(99, ok, err) }.exceptionOrNull() is HttpException)
    }

    @Test
    fun fileDownloaderReportsProgressAndFinish() {
        var started = false
        val reported = CopyOnWriteArrayList<Float>()
        // The queue has capacity 1, so the test can wait for onFinish with a timeout, whatever
        // thread calls it.
        val finished = ArrayBlockingQueue<File>(1)
        val downloader = FileDownloader(object : FileDownloader.DownloadListener {
            override fun onStart() { started = true }
            override fun onProgress(progress: Float) { reported.add(progress) }
            override fun onFinish(file: File) = finished.put(file)
            override fun onFail() {}
        })
        val dest = File(tmp.root, "page.png")
        // the image service's processing suffix is ignored
        val url = "http://${files}pages/3/1.png?imageView2/0/format/webp"
        // download returns dest through the ok consumer as well as through the listener's
        // onFinish.
        assertEquals(dest, await<File> { ok, err -> downloader.download(url, dest, ok, err) }.getOrThrow())
        assertTrue(started)
        assertEquals(dest, finished.poll(5, TimeUnit.SECONDS))
        // The last progress report is 1.0, that is, the whole file.
        assertEquals(1f, reported.last())
        // Progress never goes down, and the saved bytes are a PNG, so the query suffix did not
        // change what was fetched.
        assertTrue(reported.zipWithNext().all { (a, b) -> a <= b } && isPng(dest))
    }
}
