/*
 * Robolectric tests that run ShopMainFragment and ShopDetailFragment inside a BaseActivity against
 * TestTabService, a local test service whose port appears in the expected URLs. openShop adds the
 * shop and polls the main looper until goods or the network error show. It then lays the grid out
 * so its cells exist for clicking and reading, and openFirstGood taps the first cell to reach a
 * good's detail. One test sends main-thread deliveries into a queue so it can remove screens
 * before their answers arrive. It resets the Rx plugins in finally so later tests use the normal
 * schedulers again.
 */
package com.syvidex.guitartabsearch.view.fragment.shop

import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvidex.guitartabsearch.R
import com.syvidex.guitartabsearch.data.shop.ShopGood
import com.syvidex.guitartabsearch.network.GtpsoAPI
import com.syvidex.guitartabsearch.network.TestTabService
import com.syvidex.guitartabsearch.network.httpdns.HttpDns
import com.syvidex.guitartabsearch.view.activity.BaseActivity
import com.youth.banner.Banner
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShopFragmentTest {
    /**
     * Read here only for its port, which the expected buy URLs contain.
     */
    private val service = TestTabService.service
    /**
     * setup() takes the activity through create, start and resume. JUnit builds a new test object
     * for each test, so each test gets its own activity.
     */
    private val controller = Robolectric.buildActivity(BaseActivity::class.java).setup()
    /**
     * A getter rather than a stored value, so after controller.recreate() it returns the new
     * activity instance.
     */
    private val activity get() = controller.get()

    /**
     * Polls for up to 20 seconds of wall-clock time. Each round idles the main looper so posted
     * work runs, then sleeps 5 ms so background threads can answer.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // Checks once more after the loop, so a condition that never held fails the test instead
        // of returning quietly.
        assertTrue(done())
    }

    private fun <T : View> find(id: Int): T = activity.findViewById(id)

    private fun openShop(): RecyclerView {
        // commitNow makes the fragment's views exist before the lookups below.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, ShopMainFragment()).commitNow()
        val grid = find<RecyclerView>(R.id.wyylShopList)
        // Either outcome ends the wait, so the unreachable-service test can use this same helper.
        waitFor { find<View>(R.id.networkErrorContainer).visibility == View.VISIBLE || grid.adapter is ShopMainFragment.ShopAdapter && grid.adapter!!.itemCount > 0 }
        // measure(0, 0) passes unspecified sizes, and layout gives a 480x2000 pixel area. Without
        // this the grid has no child views, and getChildAt(0) would return null.
        grid.measure(0, 0); grid.layout(0, 0, 480, 2000)
        return grid
    }

    private fun openFirstGood() {
        openShop().getChildAt(0).performClick()
        // Runs the work that the click posted, so the detail screen is in place on return.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun shopShowsTheServicesGoodsInTwoColumnsAndItsBanner() {
        val grid = openShop()
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        // Mapping every laid-out child requires exactly these three cells in this order.
        assertEquals(listOf("Phosphor bronze strings", "Capo", "Picks, 12 pieces"),
            (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() })
        assertEquals(2, find<Banner<*, *>>(R.id.banner).realCount)
        assertEquals(View.GONE, find<View>(R.id.networkErrorContainer).visibility)
    }

    @Test
    fun tappingAGoodShowsItsDetailAndBuyOpensItsUrl() {
        openFirstGood()
        // The price is formatted through the string resource, so the test does not depend on the
        // wording of any one locale.
        assertEquals(activity.getString(R.string.price_of_yuan, "39.00"), find<TextView>(R.id.priceTextView).text)
        assertEquals("Phosphor bronze strings", find<TextView>(R.id.nameTextView).text)
        assertTrue(find<TextView>(R.id.vendorNameTextView).text.isNotEmpty())
        assertEquals(2, find<Banner<*, *>>(R.id.shopDetailBanner).realCount)

        find<View>(R.id.buyButton).performClick()
        // nextStartedActivity takes the intent off the shadow's record.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("http://127.0.0.1:${service.port()}/shop/1.html", opened.dataString)
    }

    @Test
    fun shareCopiesTheTaokoulingAndHandsItToTheShareSheet() {
        openFirstGood()
        find<View>(R.id.shareButton).performClick()
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        // The copy happens only after the Taokouling arrives, so the test waits for the clipboard.
        waitFor { clipboard.hasPrimaryClip() }
        val text = clipboard.primaryClip!!.getItemAt(0).text.toString()
        assertTrue(text.contains("Xk2Jd8Qp3Yz"))
        // The chooser is read from the application's shadow, not the activity's.
        val chooser = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The text shared through the chooser must be the same text that was copied.
        assertEquals(text, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(activity.getString(R.string.taokouling_copied), ShadowToast.getTextOfLatestToast())

        // a good the service has no Taokouling for
        val unknown = ShopDetailFragment().apply { good = ShopGood(99, "Gone", null, "1.00", null, listOf()) }
        // replace clears the content container first, so find() below reaches this fragment's
        // share button.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, unknown).commitNow()
        find<View>(R.id.shareButton).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.error_fetching_data) }
    }

    @Test
    fun leavingTheShopOrAGoodBeforeItsAnswerComesIsQuiet() {
        // Collects errors sent to RxJava's global handler, so undeliverable errors show up in the
        // assertions.
        val errors = mutableListOf<Throwable>()
        val held = LinkedBlockingQueue<Runnable>() // the answers, held back from the main thread until the screens are gone
        // Runs the given number of held tasks on the test thread, waiting up to 20 seconds for
        // each. A missing task gives null, and the !! then fails the test.
        fun deliver(answers: Int) = repeat(answers) { held.poll(20, TimeUnit.SECONDS)!!.run() }
        RxJavaPlugins.setErrorHandler { errors += it }
        try {
            // the shop's view goes before its goods arrive
            RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.from { held.add(it) } }
            val shop = ShopMainFragment()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, shop).commitNow()
            activity.supportFragmentManager.beginTransaction().remove(shop).commitNow()
            deliver(1)
            assertEquals(listOf<Throwable>(), errors)

            // the good's screen goes before its Taokouling arrives (with the shop's goods): nothing copied, no error shown
            RxAndroidPlugins.setMainThreadSchedulerHandler(null)
            openFirstGood()
            RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.from { held.add(it) } }
            find<View>(R.id.shareButton).performClick()
            activity.supportFragmentManager.popBackStackImmediate()
            // Advances the main looper's clock by one second, so delayed main-thread tasks run
            // before the answers are delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            deliver(2)
            assertEquals(listOf<Throwable>(), errors)
            assertNull(ShadowToast.getTextOfLatestToast())
            assertFalse(activity.getSystemService(ClipboardManager::class.java).hasPrimaryClip())
        } finally {
            // Both resets keep the handlers set here out of the tests that run later in the same
            // process.
            RxJavaPlugins.reset()
            RxAndroidPlugins.reset()
        }
    }

    @Test
    fun aGoodsDetailOutlivesTheRecreationOfItsScreen() {
        openFirstGood()
        // Destroys and rebuilds the activity. The assertions below then read views of the new
        // instance through the activity getter.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.price_of_yuan, "39.00"), find<TextView>(R.id.priceTextView).text)
        assertEquals("Phosphor bronze strings", find<TextView>(R.id.nameTextView).text)
        find<View>(R.id.buyButton).performClick()
        assertEquals("http://127.0.0.1:${service.port()}/shop/1.html", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    @Config(instrumentedPackages = ["com.syvidex.guitartabsearch.network"]) // its own sandbox: a new app process
    fun shopShowsTheNetworkErrorWhenTheServiceCantBeReached() {
        // the app's settings point at a loopback port where nothing listens
        val closed = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        // Both the API base and the HttpDns server point at the closed port, so neither request
        // can reach the test service.
        GtpsoAPI.BASE_URL = "http://127.0.0.1:$closed/"
        HttpDns.SERVER_URL = "http://127.0.0.1:$closed/d"
        openShop()
        assertEquals(View.VISIBLE, find<View>(R.id.networkErrorContainer).visibility)
        // The content is hidden while the error shows.
        assertEquals(View.GONE, find<View>(R.id.contentContainer).visibility)
    }
}
