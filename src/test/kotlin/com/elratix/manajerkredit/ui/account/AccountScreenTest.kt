/*
 * Checks Google sign-in and cloud backup from the account and settings screens under Robolectric.
 * A result returned for the account picker signs the user in. Backup sends the local debts,
 * settings and payments to the cloud store, and restore brings them back and reschedules the daily
 * reminder. The second test places plain files under the app's files directory where the store's
 * folders belong, so backups and restores fail, and checks the reported counts and that the local
 * data survives. Messages are awaited by text and then timed out by advancing the compose clock.
 */
package com.elratix.manajerkredit.ui.account

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.espresso.Espresso
import androidx.work.WorkManager
import com.elratix.manajerkredit.FreshAppRule
import com.elratix.manajerkredit.MainActivity
import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.core.util.ReminderScheduler
import com.elratix.manajerkredit.data.AppSettingKeys
import com.elratix.manajerkredit.debtRepository
import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.domain.model.Payment
import com.elratix.manajerkredit.waitFor
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.firebase.auth.FirebaseAuth
import java.io.File
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountScreenTest {
    @get:Rule(order = 0)
    val fresh = FreshAppRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()
    private val activity get() = compose.activity
    /**
     * The repository is built lazily, after the activity it takes as context exists.
     */
    private val repo by lazy { debtRepository(activity) }

    /**
     * Scrolling first lets buttons below the visible area be clicked.
     */
    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /** Waits until [text] shows, then lets the shown messages time out (they would cover the buttons). */
    private fun waitFor(text: String) {
        compose.waitFor(text, 10_000)
        compose.mainClock.advanceTimeBy(10_000)
    }

    /** Taps "Sign in" and answers the Google account picker with Sari's account. */
    private fun signIn() {
        click(activity.getString(R.string.settings_sign_in))
        // Started intents are taken one by one until one whose action contains SIGN_IN appears.
        // first throws if the sequence ends without one.
        val picker = generateSequence { shadowOf(activity).nextStartedActivityForResult }.first { it.intent.action?.contains("SIGN_IN") == true }
        val account = Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, "sari@mail.example").putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Sari Wulandari")
        // This returns RESULT_OK, with the email and display-name extras, to the activity as the
        // picker's answer.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, account)
        waitFor("Sari Wulandari")
    }

    @Test
    fun signInShowsProfileAndCloudBackupRestoresTheSameDebtsUntilSignOut() = runBlocking {
        val due = Date(System.currentTimeMillis() + 30 * 86_400_000L)
        repo.insertDebt(Debt(lenderName = "Bank Mandiri", amount = 12_000_000, dueDate = due))
        repo.insertDebt(Debt(lenderName = "Koperasi", amount = 3_000_000, dueDate = due))
        // This list is compared at the end with the restored debts, and the whole list must come
        // back equal.
        val before = repo.getAllDebts().first()
        compose.onNodeWithContentDescription(activity.getString(R.string.nav_account)).performClick()
        compose.onNodeWithText(activity.getString(R.string.account_not_signed_in)).assertExists()

        signIn()
        compose.onNodeWithText("sari@mail.example").assertExists()
        click(activity.getString(R.string.settings_cloud_backup))
        // The message counts two debts, matching the two inserted.
        waitFor("Cloud backup: settings + 2 debts synced")

        // Wiping the debts and moving the reminder to 21:30 make the restore's effect visible,
        // because both must return to the backed-up state.
        repo.clearAll()
        AppSettingKeys.setReminderTime(activity, 21, 30)
        ReminderScheduler.scheduleAllReminders(activity)
        click(activity.getString(R.string.settings_sign_out))
        compose.onNodeWithText(activity.getString(R.string.account_not_signed_in)).assertExists()

        signIn()
        // The restore button inside the dialog is matched so that any other node with the same
        // label is not chosen.
        compose.onNode(hasText(activity.getString(R.string.settings_cloud_restore)) and hasAnyAncestor(isDialog())).performClick()
        waitFor("Restored settings + 2 debts from cloud")
        assertEquals(before, repo.getAllDebts().first())

        // The daily work moved from 21:30 to the restored reminder time, 08:00.
        val eight = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 8); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0) }
        if (eight.timeInMillis <= System.currentTimeMillis()) eight.add(Calendar.DAY_OF_MONTH, 1)
        val work = WorkManager.getInstance(activity).getWorkInfosForUniqueWork("daily_reminder").get().single()
        assertEquals((eight.timeInMillis - System.currentTimeMillis()).toDouble(), work.initialDelayMillis.toDouble(), 60_000.0)
    }

    @Test
    fun cloudBackupReportsFailedUploadsAndAFailedRestoreKeepsTheLocalDataOnAccountAndSettings() = runBlocking {
        val id = repo.insertDebt(Debt(lenderName = "Bank Mandiri", amount = 12_000_000, dueDate = Date()))
        repo.insertPayment(Payment(debtId = id, amount = 1_000_000, installmentNumber = 1, paymentDate = Date()))
        // waitUntil polls the semantics tree for up to 10 s for any node containing the text.
        fun awaitText(text: String) = compose.waitUntil(10_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }
        fun open(screen: Int) = compose.onNodeWithContentDescription(activity.getString(screen)).performClick()
        fun restoreFailsAndKeepsTheData() {
            click(activity.getString(R.string.settings_cloud_restore))
            awaitText("Restore failed")
            compose.mainClock.advanceTimeBy(10_000)
            // runBlocking is nested because this local helper is not a suspend function. The one
            // payment and the single debt must still be there.
            assertEquals(1, runBlocking { repo.getPaymentsOnce(id) }.size)
            assertEquals(id, runBlocking { repo.getAllDebtsOnce() }.single().id)
        }
        open(R.string.nav_account)
        signIn()
        // The store cannot hold settings or payments: a file stands where their folders go.
        val user = File(activity.filesDir, "firestore/users/${FirebaseAuth.getInstance().currentUser!!.uid}").apply { mkdirs() }
        File(user, "settings").writeText("")
        File(user, "payments").writeText("")
        click(activity.getString(R.string.settings_cloud_backup))
        // The account screen reports settings and debts separately, and the debt whose payments
        // could not be stored counts as failed.
        awaitText("Cloud backup: settings failed, 0 debts OK, 1 failed")
        compose.mainClock.advanceTimeBy(10_000)
        // Back leaves the account screen so the settings tab can be opened, and there the report
        // gives only debt counts.
        Espresso.pressBack()
        open(R.string.nav_settings)
        click(activity.getString(R.string.settings_cloud_backup))
        awaitText("Cloud backup: 0 OK, 1 failed")
        compose.mainClock.advanceTimeBy(10_000)

        // The debt is in the cloud but its payments cannot be read back: each restore fails and changes nothing.
        File(user, "payments").delete()
        // Replacing the file with a folder that holds a malformed entry moves the failure from
        // writing to reading.
        File(user, "payments").mkdirs()
        File(user, "payments/1.doc").writeText("not a document")
        restoreFailsAndKeepsTheData()
        Espresso.pressBack()
        open(R.string.nav_account)
        // The restore is tried from both the settings and account screens, and each attempt must
        // leave the local debt and payment as they were.
        restoreFailsAndKeepsTheData()
    }
}
