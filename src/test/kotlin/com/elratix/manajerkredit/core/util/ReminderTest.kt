/*
 * Runs the app under Robolectric to check the daily reminder. The settings switch and time picker
 * enqueue or cancel the unique periodic work "daily_reminder". ReminderWorker posts due-tomorrow
 * and overdue notifications from the stored debts, and a notification action marks a debt paid.
 * The test button posts a notification and shows a toast. Each test reads posted notifications
 * through the shadow NotificationManager and inspects the work through WorkManager by its unique
 * name.
 */
package com.elratix.manajerkredit.core.util

import android.app.NotificationManager
import android.os.Looper
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import com.elratix.manajerkredit.FreshAppRule
import com.elratix.manajerkredit.MainActivity
import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.debtRepository
import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.domain.model.DebtStatus
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ReminderTest {
    /**
     * Order 0 makes this the outer rule, so its reset wraps the activity launch that the compose
     * rule performs.
     */
    @get:Rule(order = 0)
    val fresh = FreshAppRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()
    private val activity get() = compose.activity
    /**
     * This is read afresh on each access, so it lists every notification posted so far in the
     * test.
     */
    private val notifications get() = shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications

    private fun openSettings() = compose.onNodeWithContentDescription(activity.getString(R.string.nav_settings)).performClick()

    /**
     * single() fails if the name has no work entry or more than one.
     */
    private fun dailyWork() = WorkManager.getInstance(activity).getWorkInfosForUniqueWork("daily_reminder").get().single()

    @Test
    fun switchOnEnqueuesDailyWorkAtChosenTimeAndOffCancelsIt() {
        openSettings()
        // The expected first run is today at 09:15:00, or tomorrow if that moment has already
        // passed, so the expected delay is never negative.
        val target = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 9); set(Calendar.MINUTE, 15); set(Calendar.SECOND, 0) }
        if (target.timeInMillis <= System.currentTimeMillis()) target.add(Calendar.DAY_OF_MONTH, 1)
        compose.onNodeWithText(activity.getString(R.string.reminder_time)).performScrollTo().performClick()
        compose.onNodeWithContentDescription("9 hours").performClick()
        compose.onNodeWithContentDescription("Select minutes", substring = true).performClick()
        compose.onNodeWithContentDescription("15 minutes").performClick()
        compose.onNodeWithText(activity.getString(R.string.action_save)).performClick()
        compose.onNodeWithText("09:15").assertExists()

        val work = dailyWork()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        // The delay is compared against a second clock reading, and a minute of slack absorbs the
        // time the clicks took.
        assertEquals((target.timeInMillis - System.currentTimeMillis()).toDouble(), work.initialDelayMillis.toDouble(), 60_000.0)
        assertEquals(24 * 3_600_000L, work.periodicityInfo!!.repeatIntervalMillis)

        // onNode requires exactly one toggleable node. Turning it off must cancel the work, and
        // turning it back on must enqueue it again.
        compose.onNode(isToggleable()).performClick()
        assertEquals(WorkInfo.State.CANCELLED, dailyWork().state)
        compose.onNode(isToggleable()).performClick()
        assertEquals(WorkInfo.State.ENQUEUED, dailyWork().state)
    }

    @Test
    fun workerNotifiesDueTomorrowAndOverdueAndActionMarksPaid() = runBlocking {
        val repo = debtRepository(activity)
        val day = 86_400_000L
        val now = System.currentTimeMillis()
        val tomorrowId = repo.insertDebt(Debt(lenderName = "Bank Tomorrow", monthlyPayment = 500_000, dueDate = Date(now + day)))
        repo.insertDebt(Debt(lenderName = "Late Lender", monthlyPayment = 200_000, dueDate = Date(now - 2 * day)))
        // A paid-off debt due tomorrow must not produce a notification, which the exact set of
        // titles below checks.
        repo.insertDebt(Debt(lenderName = "Paid Lender", dueDate = Date(now + day), status = DebtStatus.LUNAS))

        // doWork is called directly, so the worker runs once on this thread without WorkManager
        // scheduling it.
        val result = TestListenableWorkerBuilder<ReminderWorker>(activity.applicationContext).build().doWork()

        assertEquals(ListenableWorker.Result.success(), result)
        // Notifications are keyed by title, so a second notification with the same title would
        // replace the first in this map.
        val posted = notifications.associateBy { it.extras.getString("android.title") }
        assertEquals(setOf("Tagihan Besok", "Tagihan Terlambat"), posted.keys)
        val tomorrow = posted.getValue("Tagihan Besok")
        assertTrue(tomorrow.extras.getString("android.text")!!.startsWith("Bank Tomorrow"))
        assertTrue(posted.getValue("Tagihan Terlambat").extras.getString("android.text")!!.startsWith("Late Lender"))

        // The due-tomorrow notification carries exactly one action. Sending its PendingIntent and
        // then idling the main looper lets its handler finish before the debt is read back.
        tomorrow.actions.single().actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DebtStatus.LUNAS, repo.getDebtById(tomorrowId)!!.status)
    }

    @Test
    fun workerCountsFromTheNextDueDateOnceInstallmentsArePaid() = runBlocking {
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        val monthsBefore = { months: Int -> (tomorrow.clone() as Calendar).apply { add(Calendar.MONTH, -months) } }
        // First due whole months before tomorrow, one paid per month: two, or three where two months back has no such day
        val paid = if (monthsBefore(2).get(Calendar.DAY_OF_MONTH) == tomorrow.get(Calendar.DAY_OF_MONTH)) 2 else 3
        // For example, if tomorrow is 31 March, two months back is 31 January, so two installments
        // are paid and the next due date is 31 March. If tomorrow is 30 April, two months back is
        // 28 or 29 February, so three are paid from 30 January and the next due date is 30 April.
        debtRepository(activity).insertDebt(Debt(lenderName = "Bank Paid", tenureMonths = 6, paidInstallments = paid, dueDate = monthsBefore(paid).time))

        TestListenableWorkerBuilder<ReminderWorker>(activity.applicationContext).build().doWork()

        // Only the due-tomorrow title may appear: the first due date lies in the past, yet with
        // installments paid the debt must not count as overdue.
        assertEquals(listOf("Tagihan Besok"), notifications.map { it.extras.getString("android.title") })
    }

    @Test
    fun testNotificationIsPosted() {
        openSettings()
        compose.onNodeWithText(activity.getString(R.string.reminder_test)).performScrollTo().performClick()
        assertEquals("Loan Manager — Notification Test", notifications.single().extras.getString("android.title"))
        assertEquals(activity.getString(R.string.reminder_test_sent), ShadowToast.getTextOfLatestToast())
    }
}
