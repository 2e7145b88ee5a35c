/*
 * Posts reminder notifications for unpaid debts each time the periodic job runs. doWork loads all
 * debts from the local database, works out each debt's next due day, and sorts it into due today,
 * due tomorrow or overdue. fireGroup then posts one notification per debt in each bucket, each
 * with an open action and a mark-paid action, and adds a group summary when a bucket holds more
 * than one debt. A failed database read, or any later exception, makes the run retry up to three
 * times before it reports failure.
 */
package com.elratix.manajerkredit.core.util

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.elratix.manajerkredit.MainActivity
import com.elratix.manajerkredit.data.local.AppDatabase
import com.elratix.manajerkredit.data.local.entity.DebtEntity
import java.util.Calendar

class ReminderWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        val debts: List<DebtEntity> = try {
            val db = AppDatabase.getInstance(applicationContext)
            db.debtDao().getAllOnce()
        } catch (e: Exception) {
            // runAttemptCount starts at 0, so the first three failures are retried and the fourth
            // is reported as failed.
            return if (runAttemptCount < 3) Result.retry() else Result.failure()
        }

        try {
            val today = startOfDay(System.currentTimeMillis())

            val dueToday = mutableListOf<DebtInfo>()
            val dueTomorrow = mutableListOf<DebtInfo>()
            val overdue = mutableListOf<DebtInfo>()

            for (d in debts) {
                // Debts whose status is LUNAS get no reminder at all.
                if (d.status == "LUNAS") continue
                // The next due date: the first one plus a month per paid installment, as DebtRepository counts it
                val cal = startOfDay(d.dueDate).apply { add(Calendar.MONTH, d.paidInstallments) }
                // Whole calendar days between the due day and today (rounded, as a day across a
                // clock change is 23 or 25 hours): tomorrow at 07:00 gives 1 on a run at 08:00.
                val diffDays = Math.round((cal.timeInMillis - today.timeInMillis) / 86400000.0).toInt()

                when {
                    // A past-due debt whose status is already OVERDUE matches no branch and gets
                    // no notification. Debts two or more days away also fall through.
                    diffDays < 0 && d.status != "OVERDUE" -> overdue.add(DebtInfo(d.id, d.lenderName, d.monthlyPayment))
                    diffDays == 0 -> dueToday.add(DebtInfo(d.id, d.lenderName, d.monthlyPayment))
                    diffDays == 1 -> dueTomorrow.add(DebtInfo(d.id, d.lenderName, d.monthlyPayment))
                }
            }

            // Buckets are posted in the order today, tomorrow, overdue; an empty bucket posts
            // nothing.
            if (dueToday.isNotEmpty()) {
                fireGroup(
                    title = "Tagihan Jatuh Tempo Hari Ini",
                    summary = "${dueToday.size} tagihan jatuh tempo hari ini",
                    debts = dueToday,
                    groupKey = "due_today",
                    priority = NotificationCompat.PRIORITY_HIGH
                )
            }
            if (dueTomorrow.isNotEmpty()) {
                fireGroup(
                    title = "Tagihan Besok",
                    summary = "${dueTomorrow.size} tagihan jatuh tempo besok",
                    debts = dueTomorrow,
                    groupKey = "due_tomorrow",
                    priority = NotificationCompat.PRIORITY_DEFAULT
                )
            }
            // Only the overdue bucket uses the separate overdue channel; the other two take
            // fireGroup's default channel.
            if (overdue.isNotEmpty()) {
                fireGroup(
                    title = "Tagihan Terlambat",
                    summary = "${overdue.size} tagihan sudah lewat jatuh tempo",
                    debts = overdue,
                    groupKey = "overdue",
                    priority = NotificationCompat.PRIORITY_HIGH,
                    channelId = NotificationHelper.OVERDUE_CHANNEL_ID
                )
            }

            return Result.success()
        } catch (e: Exception) {
            return if (runAttemptCount < 3) Result.retry() else Result.failure()
        }
    }

    private fun fireGroup(
        title: String,
        summary: String,
        debts: List<DebtInfo>,
        groupKey: String,
        priority: Int,
        channelId: String = NotificationHelper.CHANNEL_ID
    ) {
        val nm = NotificationManagerCompat.from(applicationContext)
        debts.forEach { d ->
            val text = "${d.lenderName} \u2014 ${CurrencyFormatter.format(applicationContext, d.amount)}"
            // The id joins the group key and the debt id. The same debt in the same bucket on a
            // later run replaces its earlier notification, while the same debt in another bucket
            // gets its own.
            val notificationId = "$groupKey-${d.id}".hashCode()

            val openIntent = Intent(applicationContext, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra("open_debt_id", d.id)
            }
            // The debt id, cut to Int, is the request code. With FLAG_UPDATE_CURRENT, a later
            // intent with the same code replaces the stored extras.
            val openPi = PendingIntent.getActivity(
                applicationContext,
                d.id.toInt(),
                openIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            // The notification id travels with the debt id as an extra on the broadcast.
            val markPaidIntent = Intent(applicationContext, MarkAsPaidReceiver::class.java).apply {
                putExtra("debt_id", d.id)
                putExtra("notification_id", notificationId)
            }
            // The request code is offset by 50000 from the open intent's code for the same debt.
            val markPi = PendingIntent.getBroadcast(
                applicationContext,
                d.id.toInt() + 50000,
                markPaidIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            val notif = NotificationCompat.Builder(applicationContext, channelId)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(text)
                .setPriority(priority)
                .setAutoCancel(true)
                .setGroup(groupKey)
                .setContentIntent(openPi)
                .addAction(
                    android.R.drawable.ic_menu_agenda,
                    "Tandai Lunas",
                    markPi
                )
                .build()
            nm.notify(notificationId, notif)
        }

        // A single debt gets no summary. For two or more, one summary with a fixed id per group
        // key heads the bucket, and a later run overwrites it.
        if (debts.size > 1) {
            val summaryNotif = NotificationCompat.Builder(applicationContext, channelId)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(summary)
                .setStyle(NotificationCompat.BigTextStyle().bigText(summary))
                .setPriority(priority)
                .setAutoCancel(true)
                .setGroup(groupKey)
                .setGroupSummary(true)
                .build()
            nm.notify("${groupKey}_summary".hashCode(), summaryNotif)
        }
    }

    /**
     * Midnight of the given instant in the device's default time zone. Both today and each due
     * date pass through here, so diffDays compares whole days.
     */
    private fun startOfDay(millis: Long): Calendar = Calendar.getInstance().apply {
        timeInMillis = millis
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    /**
     * Holds only the fields the notifications show; amount carries the debt's monthly payment.
     */
    private data class DebtInfo(val id: Long, val lenderName: String, val amount: Long)
}
