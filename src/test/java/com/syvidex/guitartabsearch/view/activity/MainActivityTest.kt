/*
 * Starts MainActivity under Robolectric against the local tab service. It checks the bottom
 * navigation, tab deep links, the weekly update check and offer, the daily practice alarm and back
 * handling in the library. start writes the last update-check time into shared preferences before
 * setup and then idles the main looper, so each test decides whether a check is due. awaitUi waits
 * on a condition for work that answers from the network. Each test sets preferences, database rows
 * or the service's offered version before starting the activity.
 */
package com.syvidex.guitartabsearch.view.activity

import android.app.AlarmManager
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.syvidex.guitartabsearch.GTSApplication
import com.syvidex.guitartabsearch.R
import com.syvidex.guitartabsearch.data.Tab
import com.syvidex.guitartabsearch.data.database.DbWrapper
import com.syvidex.guitartabsearch.network.TestTabService
import com.syvidex.guitartabsearch.view.fragment.localtabs.LocalTabsFragment
import com.syvidex.guitartabsearch.view.fragment.profile.ProfileFragment
import com.syvidex.guitartabsearch.view.fragment.search.SearchFragment
import com.syvidex.guitartabsearch.view.fragment.search.awaitUi
import com.syvidex.guitartabsearch.view.fragment.shop.ShopMainFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.net.URL
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication() as GTSApplication
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    private val service = TestTabService.service
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private val day = 24 * 60 * 60 * 1000L

    /** MainActivity as the splash screen opens it; the update check is done unless [checkedAgo] says otherwise. */
    private fun start(intent: Intent? = null, checkedAgo: Long = 0) = Robolectric.buildActivity(MainActivity::class.java, intent).also {
        // Written before setup so the activity sees it when it starts; checkedAgo 0 means a check
        // just ran, so none is due.
        prefs.edit().putLong("last_check_update_time", System.currentTimeMillis() - checkedAgo).commit()
        it.setup()
        // Lets work posted during setup run before the test looks.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Setting selectedItemId runs the same listener a tap would, and idling lets the fragment
     * switch finish.
     */
    private fun MainActivity.select(item: Int) {
        findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = item
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Only visible fragments count, because ones switched away from stay in the manager.
     */
    private fun MainActivity.shown() = supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass }

    @Test
    fun opensOnSearchEachTabShowsItsFragmentShopOnlyByRemoteConfigAndTheyKeepOverARecreation() {
        val controller = start()
        assertEquals(listOf(SearchFragment::class.java), controller.get().shown())
        val nav = { controller.get().findViewById<BottomNavigationView>(R.id.navigation).menu }
        assertFalse(nav().findItem(R.id.navigation_shop).isVisible) // no remote config before consent

        // Agreeing alone does not show the shop item; it appears only after the activity is
        // recreated.
        app.privacyPermissionAgreed()
        controller.recreate()
        assertTrue(nav().findItem(R.id.navigation_shop).isVisible)
        // The library comes last, so the recreation below must bring back that selection.
        for ((item, fragment) in listOf(
            R.id.navigation_library to LocalTabsFragment::class.java,
            R.id.navigation_shop to ShopMainFragment::class.java,
            R.id.navigation_settings to ProfileFragment::class.java,
            R.id.navigation_library to LocalTabsFragment::class.java,
        )) {
            controller.get().select(item)
            assertEquals(listOf(fragment), controller.get().shown())
        }

        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val activity = controller.get()
        assertEquals(listOf(LocalTabsFragment::class.java), activity.shown())
        activity.select(R.id.navigation_search)
        assertEquals(listOf(SearchFragment::class.java), activity.shown())
        // the restored fragments are shown again, not added twice
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is SearchFragment })
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is LocalTabsFragment })
    }

    @Test
    fun aTabLinkIsRoutedHereAndOpensThatTabByItsType() {
        // The policy counts as agreed before this start.
        prefs.edit().putBoolean("privacy_policy_agreed", true).commit()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.tabshare.example/home/index/viewTab?id=1"))
        // The manifest routes this link to MainActivity.
        assertEquals(MainActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)

        val activity = start(link).get()
        // The player starts only once the tab has been fetched from the service, hence the wait.
        awaitUi("tab player") { shadowOf(activity).peekNextStartedActivity() != null }
        val player = shadowOf(activity).nextStartedActivity
        assertEquals(TabPlayerActivity::class.java.name, player.component!!.className)
        // Id 1 in the link is the service's Morning Rain, passed whole in EXTRA_TAB.
        assertEquals("Morning Rain", (player.getSerializableExtra("EXTRA_TAB") as Tab).song)
    }

    @Test
    fun updateIsCheckedWeeklyAndOnlyANewerVersionIsOfferedThenDownloadedAndInstalled() {
        // Where an accepted update is saved, named after the apk's URL.
        val apk = File(app.cacheDir, "gtpso46.apk")
        // checked six days ago: not yet
        start(checkedAgo = 6 * day)
        repeat(30) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } // time for an answer, were it asked
        // The stored time is still about six days old, so no check ran; a check would have moved
        // it to now, well within the last five days.
        assertTrue(prefs.getLong("last_check_update_time", 0) < System.currentTimeMillis() - 5 * day)

        // a week on, the service offers the installed version: checked, nothing downloaded
        service.offerUpdate(45)
        val same = start(checkedAgo = 7 * day).get()
        // A finished check stores the current time, so the stored value falls within the last day.
        awaitUi("update check") { prefs.getLong("last_check_update_time", 0) > System.currentTimeMillis() - day }
        assertNull(shadowOf(same).nextStartedActivity)

        // a newer one is offered first: Cancel starts nothing, Update downloads it and opens the installer
        service.offerUpdate(46)
        // Waits for the dialog to show and returns the latest one, so later calls return the same
        // dialog.
        fun offer(): AlertDialog {
            awaitUi("update dialog") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
            return ShadowAlertDialog.getLatestAlertDialog()
        }
        val declined = start(checkedAgo = 7 * day).get()
        // Title and message come from the service's offer of version 46.
        assertEquals("New version 46", shadowOf(offer()).title)
        assertTrue(shadowOf(offer()).message.startsWith("Faster search"))
        offer().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        repeat(30) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        assertNull(shadowOf(declined).nextStartedActivity)
        // Cancel neither opens an installer nor downloads the apk.
        assertFalse(apk.exists())

        // A fresh start with the check due again offers the update again.
        val activity = start(checkedAgo = 7 * day).get()
        offer().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitUi("installer") { shadowOf(activity).peekNextStartedActivity() != null }
        val install = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        // The installer intent views the downloaded apk with the package-archive MIME type.
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals(apk.name, install.data!!.lastPathSegment)
        // The saved file matches what the service serves, byte for byte.
        assertArrayEquals(URL("http://127.0.0.1:${service.port()}/update/gtpso46.apk").readBytes(), apk.readBytes())
    }

    @Test
    fun dailyPracticeAlarmIsRegisteredFromTheStoredTimeOrCancelledWhenOff() {
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // The practice time is stored as "HH:mm" text.
        prefs.edit().putString("daily_practice_notification_time", "07:30").commit()
        start()
        // Expected next trigger: today at 07:30, or tomorrow when that time has already passed.
        val next = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 7); set(Calendar.MINUTE, 30); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            if (timeInMillis < System.currentTimeMillis()) add(Calendar.DAY_OF_MONTH, 1)
        }
        // The trigger is measured from SystemClock.elapsedRealtime, so its distance from now is
        // compared with the wall-clock distance to within one minute.
        val inMillis = alarms.scheduledAlarms.single().triggerAtTime - SystemClock.elapsedRealtime()
        assertEquals((next.timeInMillis - System.currentTimeMillis()) / 60_000.0, inMillis / 60_000.0, 1.0)

        // With the switch off, a new start leaves no alarm scheduled, so the earlier alarm is
        // cancelled.
        prefs.edit().putBoolean("daily_practice_notification_enabled", false).commit()
        start()
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun backInTheLibrarysEditModeLeavesEditModeFirst() {
        // One local text tab gives the library a row to long-press, and the database is closed
        // before the activity opens it.
        DbWrapper(app).run { insertLocalTab(Tab("Song", "Artist", id = 1, type = 2), "Artist - Song.txt"); closeDatabase() }
        val activity = start().get()
        activity.select(R.id.navigation_library)
        val library = activity.supportFragmentManager.fragments.filterIsInstance<LocalTabsFragment>().single()
        val list = library.requireView().findViewById<RecyclerView>(R.id.recyclerLocalTabs)
        // Measured and laid out by hand so the list has a child view to press.
        list.measure(0, 0); list.layout(0, 0, 480, 2000)
        list.getChildAt(0).performLongClick()
        assertTrue(library.isInEditingMode)

        // The first back only leaves edit mode; the second finishes the activity.
        activity.onBackPressed()
        assertFalse(library.isInEditingMode)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
