/*
 * Exercises the app's service helpers under Robolectric with a plain Application. The tests cover
 * app-open and interstitial ads when no ad loads, billing state for an unpaid user, Google sign-in
 * and sign-out, and Firestore sync. Work posted to the main looper runs only when idle() drains
 * it, so tests call idle() before asserting on callbacks. The signIn helper answers the launched
 * sign-in activity with a chosen account.
 */
package com.elratix.manajerkredit.core

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.core.auth.GoogleSignInHelper
import com.elratix.manajerkredit.core.billing.BillingHelper
import com.elratix.manajerkredit.core.util.AppOpenAdManager
import com.elratix.manajerkredit.core.util.InterstitialAdManager
import com.elratix.manajerkredit.core.util.ProUserHelper
import com.elratix.manajerkredit.data.local.entity.DebtEntity
import com.elratix.manajerkredit.data.local.entity.PaymentEntity
import com.elratix.manajerkredit.data.repository.FirestoreRepository
import com.google.android.gms.auth.api.signin.GoogleSignIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServicesTest {

    /**
     * JUnit creates a new instance of the test class for each test, so each test starts with its
     * own set-up activity.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Answers the sign-in activity as the host would: the user picks this account. */
    private fun signIn(email: String, name: String) {
        val webClientId = activity.getString(R.string.default_web_client_id)
        var answer: ActivityResult? = null
        // The launcher must be registered before launch. Its callback stores the delivered result
        // in answer.
        val launcher = activity.activityResultRegistry
            .register("sign-in", ActivityResultContracts.StartActivityForResult()) { answer = it }
        launcher.launch(GoogleSignInHelper.getSignInIntent(activity, webClientId))
        val account = Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, email).putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, name)
        // This returns RESULT_OK with the account extras for the intent just started, which
        // reaches the callback above. If no result arrived, answer!! throws.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, account)
        // The test fails unless Firebase authentication with the returned data succeeds.
        assertTrue(runBlocking { GoogleSignInHelper.firebaseAuthWithGoogle(answer!!.data) }.isSuccess)
    }

    @Test
    fun appStartWithNoAdStillReachesMainContent() {
        val manager = AppOpenAdManager(activity)
        var mainContentShown = false
        manager.loadAd()
        manager.showAd(activity) { mainContentShown = true }
        // The main-content callback may be posted to the main looper, so the looper is drained
        // before the check.
        idle()
        assertTrue(mainContentShown)
    }

    @Test
    fun gatedActionRunsAfterInterstitialStepWithNoAd() {
        val manager = InterstitialAdManager(activity)
        manager.loadAd()
        idle()
        var actionRan = false
        // With no ad loaded, showAd returns false and runs the action at once, with no idle
        // needed.
        assertFalse(manager.showAd(activity) { actionRan = true })
        assertTrue(actionRan)
    }

    @Test
    fun unpaidUserIsNotProAndAdsAreStillRequested() {
        BillingHelper.init(activity)
        idle()
        assertFalse(BillingHelper.isPurchased().value)
        assertFalse(ProUserHelper.isProUser())
        InterstitialAdManager(activity).loadAd()
        idle()
        // The log line the manager writes on a failed load shows that an ad request was made.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAdManager").any { it.msg.contains("failed to load") })
    }

    @Test
    fun signInShowsAccountNameUntilSignOut() {
        signIn("sari.wulandari@mail.example", "Sari Wulandari")
        assertEquals("Sari Wulandari", GoogleSignInHelper.getUserName())
        GoogleSignInHelper.signOut(activity, activity.getString(R.string.default_web_client_id))
        assertNull(GoogleSignInHelper.getUserName())
    }

    @Test
    fun cloudStoreGivesBackSyncedDebtsAndOnlyTheDebtsPayments() = runBlocking {
        signIn("budi@mail.example", "Budi")
        val repo = FirestoreRepository()
        val debt = DebtEntity(7, "Bank Mandiri", 12_000_000, 9.5, 12, 1_050_000, 1_700_000_000_000, 1_731_536_000_000,
            "BANK", "DICICIL", "KTA", 2, "ANNUITY", 1_700_000_000_000, 1_700_000_500_000)
        val payment = PaymentEntity(3, 7, 1_050_000, 1_702_592_000_000, 1, "", 1_702_592_000_000)
        repo.syncDebt(debt).getOrThrow()
        repo.syncPayment(payment).getOrThrow()
        // A second payment under another debt id checks that getPayments(7) returns only that
        // debt's payments.
        repo.syncPayment(payment.copy(id = 4, debtId = 8)).getOrThrow()
        assertEquals(listOf(debt), repo.getDebts().getOrThrow())
        assertEquals(listOf(payment), repo.getPayments(7).getOrThrow())
    }
}
