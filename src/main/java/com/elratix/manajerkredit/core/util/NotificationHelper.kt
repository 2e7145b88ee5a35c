/*
 * Registers two notification channels, a default-importance reminder channel and a high-importance
 * overdue channel, and posts ad-hoc notifications on the reminder channel.
 * createNotificationChannel must run before posting on these IDs, because on Android 8 and later a
 * notification posted to an unregistered channel is not shown. Calling it again with the same IDs
 * is allowed.
 */
package com.elratix.manajerkredit.core.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

object NotificationHelper {

    const val CHANNEL_ID = "manajer_kredit_reminder"
    private const val CHANNEL_NAME = "Debt Reminder"
    const val OVERDUE_CHANNEL_ID = "manajer_kredit_overdue"
    private const val OVERDUE_CHANNEL_NAME = "Debt Overdue"

    fun createNotificationChannel(context: Context) {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Regular reminder channel
        val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
            NotificationManager.IMPORTANCE_DEFAULT).apply {
            description = "Reminder for debt due dates"
        }

        // High-priority overdue channel
        val overdueChannel = NotificationChannel(OVERDUE_CHANNEL_ID, OVERDUE_CHANNEL_NAME,
            NotificationManager.IMPORTANCE_HIGH).apply {
            description = "Urgent: debt overdue alerts"
        }

        nm.createNotificationChannel(channel)
        nm.createNotificationChannel(overdueChannel)
    }

    fun sendTestNotification(context: Context, title: String, message: String, priority: Int = NotificationCompat.PRIORITY_DEFAULT) {
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(title)
            .setContentText(message)
            .setPriority(priority)
            .setAutoCancel(true)
            .build()

        // The id is the current millis truncated to Int, so each call usually gets a fresh id and
        // does not replace an earlier notification.
        NotificationManagerCompat.from(context).notify(System.currentTimeMillis().toInt(), notification)
    }
}
