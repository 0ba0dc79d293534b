/*
 * Robolectric tests of the application's startup, reminder and privacy behaviour, each driving the
 * GTSApplication instance directly. Consent comes through privacyPermissionAgreed and the stored
 * preference, and the reminder is checked through the AlarmManager and NotificationManager
 * shadows. The tests write preferences and remote config values between calls, so each assertion
 * depends on the order of steps within its test.
 */
package com.syvidex.guitartabsearch

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.os.SystemClock
import androidx.preference.PreferenceManager
import com.syvidex.guitartabsearch.data.RemoteConfig
import com.umeng.cconfig.UMRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class GTSApplicationTest {
    private val app = RuntimeEnvironment.getApplication() as GTSApplication

    @Test
    fun sdksStartOnlyAfterConsentWithTheRemoteConfigDefaults() {
        // Before consent, these remote config values are still off.
        assertFalse(RemoteConfig.showShop)
        assertFalse(RemoteConfig.buyGuitarsInfo.enabled)

        app.privacyPermissionAgreed() // loads msaoaidsec: an UnsatisfiedLinkError would fail here

        assertTrue(RemoteConfig.showShop)
        assertFalse(RemoteConfig.showXueYinYueAD)
        val info = RemoteConfig.buyGuitarsInfo
        assertTrue(info.enabled && RemoteConfig.showADSection)
        assertEquals("YOUR_QQ_GROUP", info.qq_group)
        assertEquals(2, info.description?.size)
        assertFalse(app.alibcInited)
        assertNull(app.oaid)

        // a value the console serves is taken at the next start of the SDKs; a malformed one means disabled
        UMRemoteConfig.serve("buy_guitars_info", "not json [")
        // Starting again after a value is served makes it take effect: the malformed
        // buy_guitars_info turns itself off and the ad section with it, while showShop keeps its
        // default.
        app.privacyPermissionAgreed()
        assertFalse(RemoteConfig.buyGuitarsInfo.enabled)
        assertFalse(RemoteConfig.showADSection)
        assertTrue(RemoteConfig.showShop)
    }

    @Test
    fun dailyPracticeAlarmIsSetForTheNextTimeAndItsNotificationOpensTheApp() {
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // The tolerance for every time check below, one minute in milliseconds, because the hour
        // and minute passed in drop the current seconds.
        val minute = 60_000.0
        // the alarm comes at the next h:m, whether that is later today or tomorrow
        fun minutesFromNow(offset: Int): Double {
            val time = Calendar.getInstance().apply { add(Calendar.MINUTE, offset) }
            app.registerDailyPracticeNotification(time[Calendar.HOUR_OF_DAY], time[Calendar.MINUTE])
            // Measures from elapsedRealtime because the alarm uses the ELAPSED_REALTIME_WAKEUP
            // type checked below.
            return alarms.peekNextScheduledAlarm()!!.triggerAtMs - SystemClock.elapsedRealtime().toDouble()
        }
        assertEquals(90 * minute, minutesFromNow(90), minute)
        // 90 minutes ago has already passed today, so the alarm falls on the same time tomorrow:
        // 1440 - 90 = 1350 minutes ahead.
        assertEquals((24 * 60 - 90) * minute, minutesFromNow(-90), minute)
        // Registering twice leaves a single alarm, so each registration replaces the one before
        // it.
        assertEquals(1, alarms.scheduledAlarms.size)
        val alarm = alarms.peekNextScheduledAlarm()!!
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type)

        val launcher = ComponentName(app, "com.syvidex.guitartabsearch.view.activity.SplashActivity")
        // The receiver's launch intent resolves only if the package manager knows an activity with
        // a MAIN/LAUNCHER filter; without this there would be no content intent to check.
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(launcher)
            addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        // it rings once: the receiver sets the next one from the stored time (passed today: tomorrow's)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("daily_practice_notification_time",
            String.format("%tR", Calendar.getInstance().apply { add(Calendar.MINUTE, -90) })).commit()
        alarms.fireAlarm(alarm)
        // Runs the broadcast queued on the main looper, so the receiver has posted and rescheduled
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        val next = alarms.peekNextScheduledAlarm()!!.triggerAtMs - SystemClock.elapsedRealtime().toDouble()
        assertEquals((24 * 60 - 90) * minute, next, minute)
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertEquals(app.getString(R.string.daily_practice_title), notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(launcher, shadowOf(notification.contentIntent).savedIntent.component)

        // Cancelling removes the alarm the receiver has just set.
        app.cancelDailyPracticeNotification()
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun privacyConfigFollowsConsentAndPersonalizedAdChoice() {
        // The argument is the personalised-ad choice: true leaves personal ads unlimited and false
        // limits them, while Android ID use follows the stored consent preference instead.
        val before = app.getPrivacyConfig(true)
        assertFalse(before.isCanUseAndroidId)
        assertFalse(before.mediationPrivacyConfig!!.isLimitPersonalAds)

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("privacy_policy_agreed", true).commit()
        val after = app.getPrivacyConfig(false)
        assertTrue(after.isCanUseAndroidId)
        assertTrue(after.mediationPrivacyConfig!!.isLimitPersonalAds)
        assertFalse(after.mediationPrivacyConfig!!.isCanUseOaid)
        assertEquals("", after.devOaid)
    }
}
