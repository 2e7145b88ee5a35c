/*
 * Wires every callback of the dashboard screen to app-level actions: navigating through the
 * NavHostController, flipping MutableState flags held outside this class that open bottom sheets,
 * or starting a share chooser. The debt being acted on is written to selectedDebt before a sheet's
 * flag is raised. Most actions are passed as a block to runWithFirstAd together with the shared
 * firstAdShown flag. Adding a debt is the one action that calls InterstitialAdManager directly.
 */
package com.elratix.manajerkredit.ui.navigation

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.elratix.manajerkredit.core.util.InterstitialAdManager
import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.ui.dashboard.DashboardScreen

// Content of the Dashboard destination (start screen) in AppNavGraph
internal class DashboardDestination(
    private val navController: NavHostController,
    private val ctx: Context,
    private val interstitialAdManager: InterstitialAdManager,
    private val firstAdShown: MutableState<Boolean>,
    private val debtToEdit: MutableState<Debt?>,
    private val showAddDebtSheet: MutableState<Boolean>,
    private val showCreditCalculatorSheet: MutableState<Boolean>,
    private val selectedDebt: MutableState<Debt?>,
    private val showDebtDetailSheet: MutableState<Boolean>,
    private val showInstallmentPlanSheet: MutableState<Boolean>,
    private val navViewModel: NavViewModel,
    private val showPaymentHistorySheet: MutableState<Boolean>
) {

    /**
     * Takes the animation scope and back-stack entry of the destination but does not read either
     * of them.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        DashboardScreen(
            onNavigateToSettings = {
                runWithFirstAd(ctx, interstitialAdManager, firstAdShown) { navController.navigate(Route.Settings.route) }
            },
            onNavigateToAccount = {
                runWithFirstAd(ctx, interstitialAdManager, firstAdShown) { navController.navigate(Route.Account.route) }
            },
            onNavigateToCalendar = {
                runWithFirstAd(ctx, interstitialAdManager, firstAdShown) {
                    // Unlike Settings and Account, which are simply pushed on top, Calendar
                    // navigation is configured as a tab-style switch.
                    navController.navigate(Route.Calendar.route) {
                        // Pops everything above the start destination and saves that popped state,
                        // so repeated switching does not grow the back stack.
                        popUpTo(navController.graph.startDestinationId) { saveState = true }
                        // A second tap while Calendar is already on top reuses that entry instead
                        // of stacking another.
                        launchSingleTop = true
                        // Brings back any Calendar state saved by an earlier popUpTo with
                        // saveState.
                        restoreState = true
                    }
                }
            },
            onAddDebtClick = {
                val openAdd = {
                    debtToEdit.value = null
                    showAddDebtSheet.value = true
                }
                val activity = ctx as? ComponentActivity
                if (activity == null) {
                    // Without a ComponentActivity no interstitial can be hosted, so the add sheet
                    // opens right away.
                    openAdd()
                } else if (!firstAdShown.value) {
                    // First click: mark the first ad as shown only if it was actually shown
                    if (interstitialAdManager.showAd(activity, onDismissed = { openAdd() })) {
                        // Set only when showAd returns true; if it returns false the flag stays
                        // false and the next tap is treated as a first click again.
                        firstAdShown.value = true
                    }
                } else {
                    // After the first click the ad manager decides whether an ad is shown
                    interstitialAdManager.showAd(activity, onDismissed = { openAdd() })
                }
            },
            onCalculatorClick = {
                runWithFirstAd(ctx, interstitialAdManager, firstAdShown) { showCreditCalculatorSheet.value = true }
            },
            onShareClick = {
                runWithFirstAd(ctx, interstitialAdManager, firstAdShown) {
                    // A plain-text ACTION_SEND intent carrying the app name and download link.
                    val sendIntent = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_TEXT,
                            "Manajer Kredit - Pengelola Kredit\nDownload: https://downloads.example/share/android/app-release.apk")
                        type = "text/plain"
                    }
                    // Wrapped in a chooser so the user picks the target app each time.
                    ctx.startActivity(Intent.createChooser(sendIntent, "Share Manajer Kredit"))
                }
            },
            onDetailClick = { debt ->
                runWithFirstAd(ctx, interstitialAdManager, firstAdShown) {
                    // Written before the visibility flag so the detail sheet sees this debt when
                    // it appears.
                    selectedDebt.value = debt
                    showDebtDetailSheet.value = true
                }
            },
            onViewPlanClick = { debt ->
                runWithFirstAd(ctx, interstitialAdManager, firstAdShown) {
                    // Shares selectedDebt with the detail sheet; the last tapped debt wins.
                    selectedDebt.value = debt
                    showInstallmentPlanSheet.value = true
                }
            },
            onNavigateToPaymentHistory = { debt ->
                runWithFirstAd(ctx, interstitialAdManager, firstAdShown) {
                    selectedDebt.value = debt
                    // History is requested by the debt's id before the sheet is shown.
                    navViewModel.loadPaymentHistory(debt.id)
                    showPaymentHistorySheet.value = true
                }
            }
        )
    }
}
