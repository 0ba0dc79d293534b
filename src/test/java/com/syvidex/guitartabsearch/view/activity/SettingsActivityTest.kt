/*
 * Drives the settings screen inside a Robolectric-built SettingsActivity and checks what its
 * preference fragment writes to the default shared preferences. Each test gets a fresh activity,
 * because the fields are set up per test instance. The preferences and the shadowed AlarmManager
 * belong to the Robolectric application. One test walks the preference tree and toggles the
 * switches. The other sets the practice reminder time through its dialog, reads the scheduled
 * alarm back and then turns the reminder off.
 */
package com.syvidex.guitartabsearch.view.activity

import android.app.AlarmManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceManager
import com.syvidex.guitartabsearch.R
import com.syvidex.guitartabsearch.view.fragment.profile.PreferenceFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * The fragment is looked up in R.id.fragmentContainer after setup(), so the activity must have
     * attached it by the end of its create-start-resume cycle; otherwise the cast fails.
     */
    private val fragment = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        .supportFragmentManager.findFragmentById(R.id.fragmentContainer) as PreferenceFragment

    @Test
    fun showsExactlyThePreferencesTheAppReadsAndStoresThem() {
        // Recurses into nested groups and keeps only the leaf keys, so the set holds the
        // preferences a user can touch rather than the groups that hold them.
        fun keys(group: PreferenceGroup): List<String> = (0 until group.preferenceCount).map { group.getPreference(it) }
            .flatMap { if (it is PreferenceGroup) keys(it) else listOf(it.key) }
        assertEquals(setOf("checkbox_wake_lock", "auto_gtp_charset", "gtp_charset", "use_webp", "custom_cover_image",
            "enable_personalized_ad", "daily_practice_notification_enabled", "daily_practice_notification_time"),
            keys(fragment.preferenceScreen).toSet())

        val charset = fragment.findPreference<ListPreference>("gtp_charset")!!
        assertFalse(charset.isEnabled)
        // One click on each switch must leave false stored, so each one is on before the click;
        // reading with a default of true also fails a key that was never written.
        for (key in listOf("checkbox_wake_lock", "auto_gtp_charset", "use_webp", "enable_personalized_ad")) {
            fragment.findPreference<Preference>(key)!!.performClick()
            assertFalse(prefs.getBoolean(key, true))
        }
        // the charset is chosen by hand once the automatic choice is off
        assertTrue(charset.isEnabled)
        // Setting value on the ListPreference persists it, just as a choice made in its dialog
        // would.
        charset.value = "Big5"
        assertEquals("Big5", prefs.getString("gtp_charset", null))
        fragment.findPreference<EditTextPreference>("custom_cover_image")!!.text = "https://cover.example/a.jpg"
        assertEquals("https://cover.example/a.jpg", prefs.getString("custom_cover_image", null))
    }

    @Test
    fun aNewTimeRegistersTheReminderAndTurningItOffCancelsIt() {
        // Shadowing the system AlarmManager lets the test read whatever the reminder code
        // scheduled.
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val time = fragment.findPreference<Preference>("daily_practice_notification_time")!!
        time.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // A depth-first search of the dialog's view tree for the first TimePicker, because the
        // dialog gives no direct handle to it.
        fun picker(view: View): TimePicker? = view as? TimePicker
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { picker(group.getChildAt(it)) } }
        @Suppress("DEPRECATION")
        picker(dialog.window!!.decorView)!!.apply { currentHour = 7; currentMinute = 30 }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The positive button's handler may post work, so the main looper is drained before the
        // stored value and the alarm are checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("07:30", prefs.getString("daily_practice_notification_time", null))
        assertEquals("07:30", time.summary)
        val alarm = alarms.scheduledAlarms.single()
        val at = Calendar.getInstance()
        // the test's wall clock and the app's can differ by moments: read the nearest minute
        at.timeInMillis = System.currentTimeMillis() + alarm.triggerAtMs - SystemClock.elapsedRealtime() + 30_000
        assertEquals(7 to 30, at[Calendar.HOUR_OF_DAY] to at[Calendar.MINUTE])

        // The enable switch was on, so this click turns it off; the alarm list must then be empty
        // and the time preference disabled.
        fragment.findPreference<Preference>("daily_practice_notification_enabled")!!.performClick()
        assertTrue(alarms.scheduledAlarms.isEmpty())
        assertFalse(time.isEnabled)
    }
}
