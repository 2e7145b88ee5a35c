/*
 * Connects the debt list screen to state owned by the caller. Each callback stores the chosen debt
 * in a shared holder and raises one sheet flag, or it navigates. Each block is passed to
 * runWithFirstAd with the same context, ad manager and first-ad flag, so whether and when it runs
 * is up to that helper. Whatever reads these MutableState values sees the writes on its next
 * recomposition, so the order of writes inside each block matters.
 */
package com.elratix.manajerkredit.ui.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.elratix.manajerkredit.core.util.InterstitialAdManager
import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.ui.debt.DebtListScreen

/**
 * Content of the debt list destination. Every action is run through the
 * first-ad gate before it changes the sheet state or navigates.
 */
internal class DebtListDestination(
    private val selectedDebt: MutableState<Debt?>,
    private val showPaymentSheet: MutableState<Boolean>,
    private val ctx: Context,
    private val interstitialAdManager: InterstitialAdManager,
    private val firstAdShown: MutableState<Boolean>,
    private val showDebtDetailSheet: MutableState<Boolean>,
    private val debtToEdit: MutableState<Debt?>,
    private val showAddDebtSheet: MutableState<Boolean>,
    private val showFilterSheet: MutableState<Boolean>,
    private val showInstallmentPlanSheet: MutableState<Boolean>,
    private val navViewModel: NavViewModel,
    private val showPaymentHistorySheet: MutableState<Boolean>,
    private val navController: NavHostController
) {
    /**
     * Every lambda captures the same ctx, interstitialAdManager and firstAdShown, so all eight
     * actions share one firstAdShown flag.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        DebtListScreen(
            onPayClick = { debt ->
                runWithFirstAd(ctx, interstitialAdManager, firstAdShown) {
                    // The debt is stored before the flag is raised, so anything reacting to
                    // showPaymentSheet already finds the clicked debt. selectedDebt is shared with
                    // the detail, plan and history actions, so the latest click wins.
                    selectedDebt.value = debt
                    showPaymentSheet.value = true
                }
            },
            onDetailClick = { debt ->
                runWithFirstAd(ctx, interstitialAdManager, firstAdShown) {
                    selectedDebt.value = debt
                    showDebtDetailSheet.value = true
                }
            },
            onEditClick = { debt ->
                runWithFirstAd(ctx, interstitialAdManager, firstAdShown) {
                    // Editing uses its own holder, debtToEdit, instead of selectedDebt, and raises
                    // the same flag that adding a debt uses.
                    debtToEdit.value = debt
                    showAddDebtSheet.value = true
                }
            },
            onFilterClick = {
                runWithFirstAd(ctx, interstitialAdManager, firstAdShown) {
                    // Filtering applies to the whole list, so no debt is recorded.
                    showFilterSheet.value = true
                }
            },
            onViewPlanClick = { debt ->
                runWithFirstAd(ctx, interstitialAdManager, firstAdShown) {
                    selectedDebt.value = debt
                    showInstallmentPlanSheet.value = true
                }
            },
            onNavigateToPaymentHistory = { debt ->
                runWithFirstAd(ctx, interstitialAdManager, firstAdShown) {
                    selectedDebt.value = debt
                    // History is requested with debt.id before its sheet flag is set, so loading
                    // starts before anything reacting to showPaymentHistorySheet sees the flag.
                    navViewModel.loadPaymentHistory(debt.id)
                    showPaymentHistorySheet.value = true
                }
            },
            onNavigateToSettings = {
                runWithFirstAd(ctx, interstitialAdManager, firstAdShown) {
                    // Unlike the calendar, report and payoff destinations, navigation here goes
                    // through the same runWithFirstAd call as the sheet actions.
                    navController.navigate(Route.Settings.route)
                }
            },
            onNavigateToAccount = {
                runWithFirstAd(ctx, interstitialAdManager, firstAdShown) {
                    navController.navigate(Route.Account.route)
                }
            }
        )
    }
}
