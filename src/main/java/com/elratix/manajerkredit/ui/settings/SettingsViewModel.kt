/*
 * Backs the settings screen with one state flow. The constructor seeds it from stored preferences
 * and the current sign-in details, then starts loading debt statistics. Each setter saves its
 * preference through AppSettingKeys and then mirrors it into the state, and reminder changes also
 * schedule or cancel reminders. Backup and restore both need a signed-in user, set isSyncing while
 * they run, and report their outcome in syncMessage, which clearSyncMessage empties.
 */
package com.elratix.manajerkredit.ui.settings

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.withTransaction
import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.core.auth.GoogleSignInHelper
import com.elratix.manajerkredit.core.util.NotificationHelper
import com.elratix.manajerkredit.core.util.ReminderScheduler
import com.elratix.manajerkredit.data.AppSettingKeys
import com.elratix.manajerkredit.data.local.AppDatabase
import com.elratix.manajerkredit.data.repository.DebtRepository
import com.elratix.manajerkredit.data.repository.FirestoreRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val debtRepository: DebtRepository
) : ViewModel() {

    /**
     * The single source of screen state. Every method changes it with copy, so fields a call does
     * not name keep their current values.
     */
    private val _uiState = MutableStateFlow(SettingsUiState())
    val uiState: StateFlow<SettingsUiState> = _uiState.asStateFlow()

    /**
     * Built here rather than injected, and one instance serves both backup and restore for the
     * life of this view model.
     */
    private val firestoreRepo = FirestoreRepository()

    init {
        // Preferences and sign-in details are read synchronously at construction. A missing email
        // or name becomes an empty string, so the state never holds null for them.
        _uiState.update {
            it.copy(
                themeMode = AppSettingKeys.getThemeMode(context),
                primaryColor = AppSettingKeys.getPrimaryColor(context),
                reminderEnabled = AppSettingKeys.isReminderEnabled(context),
                reminderHour = AppSettingKeys.getReminderHour(context),
                reminderMinute = AppSettingKeys.getReminderMinute(context),
                signedIn = GoogleSignInHelper.isSignedIn(),
                userEmail = GoogleSignInHelper.getUserEmail() ?: "",
                userName = GoogleSignInHelper.getUserName() ?: ""
            )
        }
        // Runs after the state is seeded, so its later update keeps the seeded preference fields.
        loadStats()
    }

    fun loadStats() {
        // Each flow contributes only its first emission, so this is a one-time snapshot rather
        // than a live subscription. Callers refresh by calling again, as restore does.
        viewModelScope.launch {
            try {
                val totalPaid = debtRepository.getTotalPaid().first()
                val activeCount = debtRepository.getActiveCount().first()
                val firstDebtDate = debtRepository.getFirstDebtDate().first()
                // With no first debt date the text is "-". Otherwise it is a short month name and
                // four-digit year in the Indonesian locale.
                val dateText = if (firstDebtDate != null) {
                    SimpleDateFormat("MMM yyyy", Locale("id", "ID"))
                        .format(firstDebtDate)
                } else "-"
                _uiState.update {
                    it.copy(
                        totalPaid = totalPaid,
                        activeCount = activeCount,
                        firstDebtDateText = dateText,
                        isLoading = false
                    )
                }
            } catch (e: Exception) {
                // Any failure keeps the previous figures but still ends loading, so the screen
                // does not stay in its loading state.
                _uiState.update { it.copy(isLoading = false) }
            }
        }
    }

    fun setThemeMode(mode: String) {
        // The value is saved before the state changes, so the state only shows a value that has
        // been written.
        AppSettingKeys.setThemeMode(context, mode)
        _uiState.update { it.copy(themeMode = mode) }
    }

    fun setPrimaryColor(argb: Int) {
        AppSettingKeys.setPrimaryColor(context, argb)
        _uiState.update { it.copy(primaryColor = argb) }
    }

    fun setReminderEnabled(enabled: Boolean) {
        AppSettingKeys.setReminderEnabled(context, enabled)
        _uiState.update { it.copy(reminderEnabled = enabled) }
        // Enabling schedules all reminders again, and disabling cancels them. Both use the flag
        // saved on the line above.
        if (enabled) {
            ReminderScheduler.scheduleAllReminders(context)
        } else {
            ReminderScheduler.cancelReminders(context)
        }
    }

    fun showReminderTimePicker() {
        _uiState.update { it.copy(showTimePicker = true) }
    }

    fun dismissReminderTimePicker() {
        _uiState.update { it.copy(showTimePicker = false) }
    }

    /**
     * Saves the time, closes the picker in the same update, and reschedules reminders so they use
     * the new time.
     */
    fun setReminderTime(hour: Int, minute: Int) {
        AppSettingKeys.setReminderTime(context, hour, minute)
        _uiState.update {
            it.copy(reminderHour = hour, reminderMinute = minute, showTimePicker = false)
        }
        ReminderScheduler.scheduleAllReminders(context)
    }

    fun sendTestNotification() {
        // The time is zero-padded to two digits each. For example, hour 7 and minute 5 give
        // "07:05".
        val time = "%02d:%02d".format(_uiState.value.reminderHour, _uiState.value.reminderMinute)
        NotificationHelper.sendTestNotification(
            context,
            title = "Loan Manager — Notification Test",
            message = "Reminder Works! $time"
        )
    }

    /**
     * Re-reads the account details from the helper after sign-in has completed elsewhere.
     */
    fun onSignInSuccess() {
        _uiState.update {
            it.copy(
                signedIn = true,
                userEmail = GoogleSignInHelper.getUserEmail() ?: "",
                userName = GoogleSignInHelper.getUserName() ?: ""
            )
        }
    }

    fun signOut() {
        // Signs out with the same client id used for sign-in, then clears the shown user details.
        GoogleSignInHelper.signOut(context, context.getString(R.string.default_web_client_id))
        _uiState.update {
            it.copy(signedIn = false, userEmail = "", userName = "")
        }
    }

    // Sync — local database → Firestore
    fun backupToFirestore() {
        // Checked before launching, so without sign-in only the message changes and isSyncing is
        // never set.
        if (!GoogleSignInHelper.isSignedIn()) {
            _uiState.update { it.copy(syncMessage = "Please sign in first") }
            return
        }
        viewModelScope.launch {
            // Clears any earlier message so the outcome shown belongs to this run.
            _uiState.update { it.copy(isSyncing = true, syncMessage = "") }
            try {
                val debts = debtRepository.getAllDebtsOnce()
                var success = 0
                var failed = 0
                debts.forEach { debt ->
                    var result = firestoreRepo.syncDebt(debt)
                    if (result.isSuccess) {
                        val payments = debtRepository.getPaymentsOnce(debt.id)
                        // A debt counts as synced only when each of its payments is uploaded too.
                        payments.forEach { payment ->
                            firestoreRepo.syncPayment(payment).onFailure { result = Result.failure(it) }
                        }
                    }
                    // Counts are per debt. For example, with 5 debts where one debt upload fails
                    // and another has one failed payment, the message reads "Cloud backup: 3 OK, 2
                    // failed".
                    if (result.isSuccess) {
                        success++
                    } else {
                        failed++
                    }
                }
                val msg = if (failed == 0) "Cloud backup: $success debts synced"
                          else "Cloud backup: $success OK, $failed failed"
                _uiState.update { it.copy(isSyncing = false, syncMessage = msg) }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(isSyncing = false, syncMessage = "Backup failed: ${e.message}")
                }
            }
        }
    }

    // Sync — Firestore → local database (Restore)
    fun restoreFromFirestore() {
        // Same guard as backup: without sign-in nothing is fetched and local data is untouched.
        if (!GoogleSignInHelper.isSignedIn()) {
            _uiState.update { it.copy(syncMessage = "Please sign in first") }
            return
        }
        viewModelScope.launch {
            _uiState.update { it.copy(isSyncing = true, syncMessage = "") }
            try {
                // Debts are fetched before anything local changes. A failed fetch returns early
                // with its exception message.
                val result = firestoreRepo.getDebts()
                if (result.isFailure) {
                    _uiState.update {
                        it.copy(isSyncing = false, syncMessage = "Restore failed: ${result.exceptionOrNull()?.message}")
                    }
                    return@launch
                }
                // A null success value is treated the same as an empty list.
                val debts = result.getOrNull().orEmpty()
                if (debts.isEmpty()) {
                    _uiState.update { it.copy(isSyncing = false, syncMessage = "No data in cloud") }
                    return@launch
                }

                // Local data is wiped only after the cloud read succeeded and returned at least
                // one debt, so a failed or empty fetch leaves the database untouched. The wipe and
                // the inserts are one transaction: an exception midway (an insert or a failed
                // payment fetch) rolls it back, and the catch reports it.
                AppDatabase.getInstance(context).withTransaction {
                    debtRepository.clearAll()

                    debts.forEach { debt ->
                        debtRepository.insertDebtFromFirestore(debt)
                        // getOrThrow turns a failed payment fetch into an exception, which aborts
                        // the transaction.
                        val payments = firestoreRepo.getPayments(debt.id).getOrThrow()
                        payments.forEach { payment ->
                            debtRepository.insertPaymentFromFirestore(payment)
                        }
                    }
                }

                // Starts its own coroutine, so the restore message below can appear before the
                // statistics refresh.
                loadStats()
                _uiState.update {
                    it.copy(isSyncing = false, syncMessage = "Restored ${debts.size} debts from cloud")
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(isSyncing = false, syncMessage = "Restore failed: ${e.message}")
                }
            }
        }
    }

    /**
     * Called by the screen once it has shown syncMessage, so the message is not shown a second
     * time.
     */
    fun clearSyncMessage() {
        _uiState.update { it.copy(syncMessage = "") }
    }
}
