/*
 * Runs SplashActivity under Robolectric and follows the privacy consent dialog it shows when no
 * answer is stored. The helpers start the activity, fetch the showing dialog, advance the main
 * looper by a chosen time and read the class of the next activity started. Agreeing stores
 * privacy_policy_agreed as true, turns on the remote config defaults and opens MainActivity at
 * once. Refusing stores false and opens MainActivity only after a delay. The neutral button opens
 * the policy page, and a stored answer either way skips the dialog.
 */
package com.syvidex.guitartabsearch.view.activity

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import com.syvidex.guitartabsearch.data.AppConfig
import com.syvidex.guitartabsearch.data.RemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)

    private fun start() = Robolectric.buildActivity(SplashActivity::class.java).setup()
    /**
     * Asserts that the dialog is still showing, so a test that taps a dismissed dialog fails here.
     */
    private fun consent() = (ShadowDialog.getLatestDialog() as AlertDialog).also { assertTrue(it.isShowing) }
    /**
     * idleFor moves the looper clock forward and runs the delayed messages that fall due within
     * millis; zero runs only what is due now.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    private fun opened(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    private fun tap(button: Int) {
        consent().getButton(button).performClick()
        // Idling after the click lets the work posted by the button handler run before the
        // assertions.
        idle()
    }

    @Test
    fun agreeingRecordsConsentStartsTheSdksAndOpensMainWithoutAnAd() {
        val splash = start().get()
        assertFalse(RemoteConfig.showShop)
        tap(DialogInterface.BUTTON_POSITIVE)
        assertTrue(prefs.getBoolean("privacy_policy_agreed", false))
        assertTrue(RemoteConfig.showShop) // the SDKs started: the remote config defaults are active
        assertEquals(MainActivity::class.java.name, opened(splash))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun refusingRecordsItAndOpensMainAfterTheDelay() {
        val splash = start().get()
        tap(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(prefs.getBoolean("privacy_policy_agreed", true))
        // Nothing has opened after 1900 ms, and MainActivity has opened by 2000 ms, so the delayed
        // start falls due after 1900 ms and no later than 2000 ms.
        idle(1900)
        assertNull(opened(splash))
        idle(100)
        assertEquals(MainActivity::class.java.name, opened(splash))
        assertFalse(RemoteConfig.showShop)
    }

    @Test
    fun thePolicyOpensInAWebPageAndTheDialogIsBackOnReturn() {
        val controller = start()
        val first = consent()
        tap(DialogInterface.BUTTON_NEUTRAL)
        val page = shadowOf(controller.get()).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertEquals(AppConfig.privacyPolicyURL(app), page.getStringExtra(WebViewActivity.URL))

        // The round trip away and back makes the activity show a new consent dialog instance, and
        // viewing the policy stores no answer.
        controller.pause().stop().restart().start().resume()
        assertNotSame(first, consent())
        assertFalse(prefs.contains("privacy_policy_agreed"))
    }

    @Test
    fun laterRunsSkipTheDialog() {
        prefs.edit().putBoolean("privacy_policy_agreed", true).commit()
        val agreed = start().get()
        idle()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(MainActivity::class.java.name, opened(agreed))

        prefs.edit().putBoolean("privacy_policy_agreed", false).commit()
        val refused = start().get()
        // With a refusal stored the start still waits, so 2000 ms are idled before MainActivity is
        // expected.
        idle(2000)
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(MainActivity::class.java.name, opened(refused))
    }
}
