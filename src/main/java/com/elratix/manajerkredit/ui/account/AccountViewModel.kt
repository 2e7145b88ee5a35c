/*
 * Backs the account screen: it tracks Google/Firebase sign-in and copies data both ways between
 * the device and Firestore, that is, local settings plus Room debts and payments. Every result is
 * written into one AccountUiState flow. A FirebaseAuth listener registered in init compares each
 * callback with the last state it saw, so only a real sign-in or sign-out changes the profile
 * fields. A new sign-in also probes the cloud for debts and can raise the restore dialog. Backup
 * and restore each return early unless the user is signed in. Each sets isLoading while its
 * coroutine runs and ends by writing a summary into message.
 */
package com.elratix.manajerkredit.ui.account

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.withTransaction
import com.google.firebase.auth.FirebaseAuth
import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.core.auth.GoogleSignInHelper
import com.elratix.manajerkredit.core.util.ReminderScheduler
import com.elratix.manajerkredit.data.AppSettingKeys
import com.elratix.manajerkredit.data.local.AppDatabase
import com.elratix.manajerkredit.data.repository.DebtRepository
import com.elratix.manajerkredit.data.repository.FirestoreRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Immutable snapshot of the screen; each change goes through copy inside _uiState.update, which
 * retries on contention, so the listener and the coroutines never drop each other's fields. An
 * empty message means there is nothing to show.
 */
data class AccountUiState(
    val isSignedIn: Boolean = false,
    val userName: String = "",
    val userEmail: String = "",
    val photoUrl: String? = null,
    val isLoading: Boolean = false,
    val message: String = "",
    val isSyncing: Boolean = false,
    val showRestoreDialog: Boolean = false,
    val hasCloudBackup: Boolean = false
)

@HiltViewModel
class AccountViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val debtRepository: DebtRepository
) : ViewModel() {

    /**
     * Only this class writes the state; the UI reads it through uiState.
     */
    private val _uiState = MutableStateFlow(AccountUiState())
    val uiState: StateFlow<AccountUiState> = _uiState.asStateFlow()

    private val _events = MutableSharedFlow<String>()
    val events: SharedFlow<String> = _events.asSharedFlow()

    /**
     * One instance, shared by the backup check, backup and restore.
     */
    private val firestoreRepo = FirestoreRepository()
    private val auth: FirebaseAuth = FirebaseAuth.getInstance()
    /**
     * Last sign-in state the listener saw; comparing it with the new state tells a real transition
     * from a repeated callback.
     */
    private var wasSignedIn = false
    /**
     * Assigned in init before it is registered, so onCleared can always remove it.
     */
    private lateinit var authListener: FirebaseAuth.AuthStateListener

    companion object {
        private const val TAG = "AccountVM"
    }

    init {
        Log.d(TAG, "AccountViewModel init")
        // FirebaseAuth calls a listener once when it is registered, so seeding this first makes
        // that call a no-op. For example, a user already signed in at start sees true/true, so no
        // backup check or dialog runs.
        wasSignedIn = auth.currentUser != null
        refreshUserState()

        // Listen for auth state changes
        authListener = FirebaseAuth.AuthStateListener { firebaseAuth ->
            val isNowSignedIn = firebaseAuth.currentUser != null
            Log.d(TAG, "Auth state changed: wasSignedIn=$wasSignedIn, isNowSignedIn=$isNowSignedIn")
            // Only a false-to-true change refreshes the profile and checks the cloud, and only
            // true-to-false clears it. Equal states do nothing.
            if (isNowSignedIn && !wasSignedIn) {
                Log.d(TAG, "User signed in! email=${firebaseAuth.currentUser?.email}")
                refreshUserState()
                checkForCloudBackup()
            } else if (!isNowSignedIn && wasSignedIn) {
                _uiState.update {
                    it.copy(isSignedIn = false, userName = "", userEmail = "", photoUrl = null, message = "")
                }
            }
            // Updated after either branch so the next callback compares against this one.
            wasSignedIn = isNowSignedIn
        }
        auth.addAuthStateListener(authListener)
    }

    /**
     * FirebaseAuth is a process-wide instance, so the listener must be removed or it would keep
     * calling into a cleared view model.
     */
    override fun onCleared() {
        auth.removeAuthStateListener(authListener)
    }

    /**
     * Profile data comes from GoogleSignInHelper rather than the listener's FirebaseAuth. A
     * missing email or name becomes "", while the photo stays nullable. Loading, message and
     * dialog fields are left as they are.
     */
    fun refreshUserState() {
        val signedIn = GoogleSignInHelper.isSignedIn()
        val email = GoogleSignInHelper.getUserEmail() ?: ""
        val name = GoogleSignInHelper.getUserName() ?: ""
        val photo = GoogleSignInHelper.getUserPhotoUrl()
        Log.d(TAG, "refreshUserState: signedIn=$signedIn, email=$email, name=$name")

        _uiState.update {
            it.copy(
                isSignedIn = signedIn,
                userName = name,
                userEmail = email,
                photoUrl = photo
            )
        }
    }

    /** Called when Google Sign-In succeeds */
    fun onSignInSuccess() {
        // Runs the same two steps the listener runs on a sign-in transition.
        Log.d(TAG, "onSignInSuccess called")
        refreshUserState()
        checkForCloudBackup()
    }

    /**
     * Any non-empty cloud debt list counts as a backup. A failure, an empty list or a thrown
     * exception leaves the state unchanged, so no dialog appears. This never sets hasCloudBackup
     * back to false.
     */
    private fun checkForCloudBackup() {
        viewModelScope.launch {
            try {
                Log.d(TAG, "Checking for cloud backup...")
                val result = firestoreRepo.getDebts()
                // Comparing with true also covers a null list from getOrNull.
                val hasBackup = result.isSuccess && result.getOrNull()?.isNotEmpty() == true
                Log.d(TAG, "Cloud backup check: hasBackup=$hasBackup")
                if (hasBackup) {
                    _uiState.update { it.copy(hasCloudBackup = true, showRestoreDialog = true) }
                }
            } catch (e: Exception) {
                Log.e(TAG, "checkForCloudBackup error: ${e.message}")
            }
        }
    }

    /**
     * Only hides the dialog; hasCloudBackup stays true.
     */
    fun dismissRestoreDialog() {
        _uiState.update { it.copy(showRestoreDialog = false) }
    }

    /**
     * The UI is cleared at once instead of waiting for the listener. Because wasSignedIn is reset
     * here, the listener's following signed-out callback sees false/false and does nothing.
     */
    fun signOut() {
        GoogleSignInHelper.signOut(context, context.getString(R.string.default_web_client_id))
        wasSignedIn = false
        _uiState.update {
            it.copy(isSignedIn = false, userName = "", userEmail = "", photoUrl = null, message = "")
        }
    }

    fun backupToFirestore() {
        if (!GoogleSignInHelper.isSignedIn()) {
            _uiState.update { it.copy(message = "Please sign in first") }
            return
        }

        viewModelScope.launch {
            // Clears the previous result so a stale message isn't shown while this run is loading.
            _uiState.update { it.copy(isLoading = true, message = "") }

            try {
                // Backup settings
                val settings = mapOf(
                    "currency" to AppSettingKeys.getCurrency(context),
                    "currencySymbol" to AppSettingKeys.getCurrencySymbol(context),
                    "themeMode" to AppSettingKeys.getThemeMode(context),
                    "primaryColor" to AppSettingKeys.getPrimaryColor(context),
                    "reminderEnabled" to AppSettingKeys.isReminderEnabled(context),
                    "reminderHour" to AppSettingKeys.getReminderHour(context),
                    "reminderMinute" to AppSettingKeys.getReminderMinute(context)
                )
                val settingsResult = firestoreRepo.syncSettings(settings)
                // A settings sync failure is logged and debt backup still proceeds; the final
                // message reports the settings as failed.
                if (settingsResult.isFailure) {
                    Log.e(TAG, "Settings sync failed: ${settingsResult.exceptionOrNull()?.message}")
                }

                // Backup all debts and their payments
                val debts = debtRepository.getAllDebtsOnce()
                var successCount = 0
                var failCount = 0
                // Seeded with the settings error so the message has a reason even when every debt
                // succeeds. Any later debt failure overwrites it, so only the last error is
                // reported.
                var lastError = settingsResult.exceptionOrNull()?.message ?: ""

                for (debt in debts) {
                    // Payments are uploaded only for debts whose own sync succeeded. A debt counts
                    // as synced only when each of its payments is uploaded too.
                    var result = firestoreRepo.syncDebt(debt)
                    if (result.isSuccess) {
                        val payments = debtRepository.getPaymentsOnce(debt.id)
                        for (payment in payments) {
                            // A failing payment marks the whole debt as failed, but the remaining
                            // payments of that debt are still attempted. For example, with 3
                            // payments where the 2nd fails, the 3rd is still uploaded and the debt
                            // is counted as failed.
                            firestoreRepo.syncPayment(payment).onFailure { result = Result.failure(it) }
                        }
                    }
                    if (result.isSuccess) {
                        successCount++
                    } else {
                        failCount++
                        lastError = result.exceptionOrNull()?.message ?: "Unknown error"
                    }
                }

                // Example: settings OK with 5 debts, 1 failing, gives "settings OK, 4 debts OK, 1
                // failed (error)". With no local debts and settings OK, it gives "settings + 0
                // debts synced".
                val msg = if (failCount == 0 && settingsResult.isSuccess) {
                    "Cloud backup: settings + $successCount debts synced"
                } else {
                    "Cloud backup: settings ${if (settingsResult.isSuccess) "OK" else "failed"}, $successCount debts OK, $failCount failed ($lastError)"
                }

                _uiState.update { it.copy(isLoading = false, message = msg) }
            } catch (e: Exception) {
                // Reached if, for example, reading local debts throws. Partial counts are not
                // reported in that case.
                _uiState.update { it.copy(isLoading = false, message = "Backup failed: ${e.message}") }
            }
        }
    }

    /**
     * Settings are restored before debts, so they stay applied even if the debt fetch then fails
     * or the cloud holds no debts.
     */
    fun restoreFromFirestore() {
        if (!GoogleSignInHelper.isSignedIn()) {
            _uiState.update { it.copy(message = "Please sign in first") }
            return
        }

        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, message = "") }

            try {
                // Restore settings
                val settingsResult = firestoreRepo.getSettings()
                if (settingsResult.isSuccess) {
                    // A key that is missing or has an unexpected type is skipped, so the local
                    // value is kept.
                    val settings = settingsResult.getOrNull() ?: emptyMap()
                    if (settings.isNotEmpty()) {
                        val currency = settings["currency"]?.toString()
                        val symbol = settings["currencySymbol"]?.toString()
                        // Currency and its symbol are only written as a pair.
                        if (currency != null && symbol != null) {
                            AppSettingKeys.setCurrency(context, currency, symbol)
                        }
                        val theme = settings["themeMode"]?.toString()
                        if (theme != null) AppSettingKeys.setThemeMode(context, theme)
                        // Firestore returns stored integers as Long, so Long is narrowed to Int.
                        // The Int branch takes a value that is already an Int.
                        val pc = settings["primaryColor"]
                        if (pc is Long) AppSettingKeys.setPrimaryColor(context, pc.toInt())
                        else if (pc is Int) AppSettingKeys.setPrimaryColor(context, pc)
                        val re = settings["reminderEnabled"]
                        if (re is Boolean) AppSettingKeys.setReminderEnabled(context, re)
                        else if (re is Long) AppSettingKeys.setReminderEnabled(context, re == 1L)
                        val rh = settings["reminderHour"]
                        // Hour and minute are written separately, each paired with the currently
                        // stored other half. Since the minute step reads the hour just written,
                        // both values survive. For example, cloud 8:30 over local 21:00 becomes
                        // 8:00 and then 8:30.
                        if (rh is Long) AppSettingKeys.setReminderTime(context, rh.toInt(), AppSettingKeys.getReminderMinute(context))
                        val rm = settings["reminderMinute"]
                        if (rm is Long) AppSettingKeys.setReminderTime(context, AppSettingKeys.getReminderHour(context), rm.toInt())
                        // The daily reminder follows the restored switch and time.
                        ReminderScheduler.scheduleAllReminders(context)
                    }
                }

                // Restore debts and payments
                val debtsResult = firestoreRepo.getDebts()
                // Settings may already have been applied by this point; only the debt part stops
                // here.
                if (debtsResult.isFailure) {
                    _uiState.update {
                        it.copy(isLoading = false, message = "Restore failed: ${debtsResult.exceptionOrNull()?.message}")
                    }
                    return@launch
                }

                val debts = debtsResult.getOrNull() ?: emptyList()
                // An empty cloud leaves local debts untouched.
                if (debts.isEmpty()) {
                    _uiState.update { it.copy(isLoading = false, message = "No data in cloud") }
                    return@launch
                }

                // Local data is wiped only after the cloud fetch succeeded and returned at least
                // one debt, so a failed or empty cloud read never leaves the device empty.
                // The wipe and the inserts are one transaction: anything thrown in it (an insert
                // or a failed payment fetch) rolls it back, and the catch reports the error.
                AppDatabase.getInstance(context).withTransaction {
                    debtRepository.clearAll()

                    for (debt in debts) {
                        debtRepository.insertDebtFromFirestore(debt)
                        // getOrThrow turns a failed payment fetch into an exception inside the
                        // transaction.
                        val payments = firestoreRepo.getPayments(debt.id).getOrThrow()
                        payments.forEach { debtRepository.insertPaymentFromFirestore(it) }
                    }
                }

                _uiState.update {
                    it.copy(
                        isLoading = false,
                        message = "Restored settings + ${debts.size} debts from cloud"
                    )
                }
            } catch (e: Exception) {
                _uiState.update { it.copy(isLoading = false, message = "Restore failed: ${e.message}") }
            }
        }
    }

    /**
     * Resets only the message, which the state treats as "nothing to show"; all other fields are
     * kept.
     */
    fun clearSyncMessage() {
        _uiState.update { it.copy(message = "") }
    }
}
