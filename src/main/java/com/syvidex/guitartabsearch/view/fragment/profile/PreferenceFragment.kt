/*
 * Builds the settings screen from R.xml.preferences and wires three of its preferences to side
 * effects. The practice time is kept as a formatted string in shared preferences. chooseTime edits
 * that string with a TimePicker dialog. updateDailyPractice parses the string back into hour and
 * minute to reschedule the reminder through GTSApplication. Toggling personalized ads rebuilds the
 * ad SDK config from the new value.
 */
package com.syvidex.guitartabsearch.view.fragment.profile

import android.os.Bundle
import android.widget.TimePicker
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.syvidex.ad.config.GMAdManagerHolder
import com.syvidex.guitartabsearch.GTSApplication
import com.syvidex.guitartabsearch.R
import com.syvidex.guitartabsearch.data.SharedPreferenceItems
import com.syvidex.guitartabsearch.data.SharedPreferenceValues
import com.syvidex.guitartabsearch.databinding.ChronoPreferenceBinding
import com.syvidex.guitartabsearch.view.view.ChronoUtil
import java.util.Calendar

/** The settings (res/xml/preferences.xml); the reminder and the personalized ads act as they change. */
class PreferenceFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences, rootKey)
        // Each lookup is null-safe, so a key missing from the XML only skips its wiring.
        findPreference<Preference>(SharedPreferenceItems.DAILY_PRACTICE_TIME)?.apply {
            summary = dailyPracticeTime()
            setOnPreferenceClickListener { chooseTime(it); true }
        }
        // The change listener runs before the new value is stored, so the enabled flag comes from
        // the listener argument while the time is read from preferences.
        findPreference<Preference>(SharedPreferenceItems.ENABLE_DAILY_PRACTICE)?.setOnPreferenceChangeListener { _, enabled ->
            updateDailyPractice(enabled as Boolean, dailyPracticeTime())
            // Returning true lets the preference store the new value.
            true
        }
        findPreference<Preference>(SharedPreferenceItems.ENABLE_PERSONALIZED_AD)?.setOnPreferenceChangeListener { _, enabled ->
            val app = GTSApplication.instance
            // Rebuilds the ad config from the running application with the new personalized-ad
            // choice and hands it to TTAdSdk.
            TTAdSdk.updateAdConfig(GMAdManagerHolder.buildConfig(app, app.getPrivacyConfig(enabled as Boolean)))
            true
        }
    }

    /**
     * Falls back to DEFAULT_DAILY_PRACTICE_TIME when no time has been saved yet; the !! assumes
     * the preference manager has its shared preferences.
     */
    private fun dailyPracticeTime() = preferenceManager.sharedPreferences!!
        .getString(SharedPreferenceItems.DAILY_PRACTICE_TIME, null) ?: SharedPreferenceValues.DEFAULT_DAILY_PRACTICE_TIME

    @Suppress("DEPRECATION") // TimePicker.hour and .minute need API 23
    private fun chooseTime(preference: Preference) {
        val chrono = ChronoPreferenceBinding.inflate(layoutInflater)
        val picker = chrono.root.getChildAt(0) as TimePicker
        val calendar = Calendar.getInstance()
        // The parsed date only supplies hour and minute; for example "20:00" puts 20 and 0 into
        // the picker.
        calendar.time = ChronoUtil.TIME_FORMATTER.parse(dailyPracticeTime()) ?: return
        picker.setIs24HourView(true)
        picker.currentHour = calendar[Calendar.HOUR_OF_DAY]
        picker.currentMinute = calendar[Calendar.MINUTE]
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(preference.title)
            .setView(chrono.root)
            .setPositiveButton(R.string.ok) { _, _ ->
                calendar[Calendar.HOUR_OF_DAY] = picker.currentHour
                // Writes the picked time back into the same calendar, so hour 7 and minute 5
                // format as "07:05".
                calendar[Calendar.MINUTE] = picker.currentMinute
                val time = ChronoUtil.TIME_FORMATTER.format(calendar.time)
                val prefs = preferenceManager.sharedPreferences!!
                // Saved asynchronously with apply, so the summary and the schedule use the local
                // value rather than reading it back.
                prefs.edit().putString(SharedPreferenceItems.DAILY_PRACTICE_TIME, time).apply()
                preference.summary = time
                // Reschedules only if the reminder is on, and a flag that was never stored counts
                // as on.
                updateDailyPractice(prefs.getBoolean(SharedPreferenceItems.ENABLE_DAILY_PRACTICE, true), time)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun updateDailyPractice(enabled: Boolean, time: String) {
        val app = GTSApplication.instance
        // Cancels first, so a new time replaces the old reminder and a disabled reminder leaves
        // none scheduled.
        app.cancelDailyPracticeNotification()
        if (!enabled) return
        val calendar = Calendar.getInstance()
        calendar.time = ChronoUtil.TIME_FORMATTER.parse(time) ?: return
        app.registerDailyPracticeNotification(calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE])
    }
}
