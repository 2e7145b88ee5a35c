/*
 * Keeps one daily reminder job in WorkManager in step with the reminder settings in shared
 * preferences. When reminders are off, scheduleAllReminders cancels the job. Otherwise it queues a
 * 24-hour periodic ReminderWorker whose first run falls on the next occurrence of the set hour and
 * minute. Both methods use the same unique work name, so calling either one again replaces or
 * removes that single job.
 */
package com.elratix.manajerkredit.core.util

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.elratix.manajerkredit.data.AppSettingKeys
import java.util.Calendar
import java.util.concurrent.TimeUnit

object ReminderScheduler {
    private const val WORK_NAME = "daily_reminder"

    fun scheduleAllReminders(context: Context) {
        val prefs = context.getSharedPreferences("manajer_kredit_prefs", Context.MODE_PRIVATE)
        // Reminders count as on, at 08:00, until the user stores other values.
        val enabled = prefs.getBoolean(AppSettingKeys.KEY_REMINDER_ENABLED, true)

        if (!enabled) {
            cancelReminders(context)
            return
        }

        val hour = prefs.getInt(AppSettingKeys.KEY_REMINDER_HOUR, 8)
        val minute = prefs.getInt(AppSettingKeys.KEY_REMINDER_MINUTE, 0)

        val workManager = WorkManager.getInstance(context)

        // Cancelling first means the new request and its fresh initial delay take the slot,
        // instead of the old schedule being kept.
        workManager.cancelUniqueWork(WORK_NAME)

        val now = Calendar.getInstance()
        val target = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // A time that has already passed today, or is exactly now, moves to tomorrow. With 08:00
        // set and now 09:30, the delay is 22.5 hours; at 07:00 it would be 1 hour.
        if (target.timeInMillis <= now.timeInMillis) {
            target.add(Calendar.DAY_OF_MONTH, 1)
        }

        val initialDelayMs = target.timeInMillis - now.timeInMillis

        val dailyWork = PeriodicWorkRequestBuilder<ReminderWorker>(24, TimeUnit.HOURS)
            .setInitialDelay(initialDelayMs, TimeUnit.MILLISECONDS)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.NOT_REQUIRED).build())
            .addTag(WORK_NAME)
            .build()

        workManager.enqueueUniquePeriodicWork(
            WORK_NAME,
            ExistingPeriodicWorkPolicy.UPDATE,
            dailyWork
        )
    }

    fun cancelReminders(context: Context) {
        WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME)
    }
}
