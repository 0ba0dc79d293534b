/*
 * Handles the daily practice alarm. On each broadcast it posts a notification that opens the app's
 * launch activity, then reads the stored reminder time and asks the application to schedule the
 * next alarm. The reminder goes on repeating only while each firing reaches the end of onReceive.
 */
package com.syvidex.guitartabsearch.receiver

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.preference.PreferenceManager
import com.syvidex.guitartabsearch.GTSApplication
import com.syvidex.guitartabsearch.R
import com.syvidex.guitartabsearch.data.SharedPreferenceItems
import com.syvidex.guitartabsearch.data.SharedPreferenceValues
import com.syvidex.guitartabsearch.util.PendingIntentUtil
import com.syvidex.guitartabsearch.view.view.ChronoUtil
import java.util.Calendar

// 每日练习提醒：闹钟到点后弹出通知，点击打开应用；闹钟只响一次，随后按保存的时间设好第二天的闹钟
class DailyPracticeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist from Android O on; creating a channel whose ID already
        // exists on each alarm does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.daily_practice_title), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        // getLaunchIntentForPackage can return null, and then the notification is posted with no
        // tap action.
        val contentIntent = launchIntent?.let {
            PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntentUtil.flagImmutable())
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(context.getString(R.string.daily_practice_title))
            .setContentText(context.getString(R.string.daily_practice_content))
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .build()
        // The fixed ID makes a new reminder replace one that is still shown rather than stacking
        // beside it.
        manager.notify(NOTIFICATION_ID, notification)
        // A missing preference falls back to the default time, so the next alarm still gets a time
        // to parse.
        val time = PreferenceManager.getDefaultSharedPreferences(context)
            .getString(SharedPreferenceItems.DAILY_PRACTICE_TIME, SharedPreferenceValues.DEFAULT_DAILY_PRACTICE_TIME) ?: SharedPreferenceValues.DEFAULT_DAILY_PRACTICE_TIME
        val calendar = Calendar.getInstance()
        // Only the hour and minute of the parsed time are used; if parsing yields null the method
        // returns here and no next alarm is set, which ends the daily chain.
        calendar.time = ChronoUtil.TIME_FORMATTER.parse(time) ?: return
        GTSApplication.instance.registerDailyPracticeNotification(calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE])
    }

    companion object {
        const val CHANNEL_ID = "daily_practice"
        const val NOTIFICATION_ID = 1
    }
}
