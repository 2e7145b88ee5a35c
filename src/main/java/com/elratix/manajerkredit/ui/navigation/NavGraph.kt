/*
 * Builds the app's root screen: a scaffold with a bottom bar, a navigation host and a set of modal
 * sheets and a dialog layered above it. All shared state (which sheet is open, the selected debt,
 * the debt being edited) lives here as remembered MutableState holders, which the destination
 * builders receive so that any screen can open a sheet. User-facing results flow one way: a view
 * model event or a sheet callback sets pendingAdMessage, the ad effect may show an interstitial,
 * and then snackbarMessage is set and shown. runWithFirstAd gates an action behind the first
 * interstitial ad, and the file's own tab navigation also uses it.
 */
package com.elratix.manajerkredit.ui.navigation

import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.elratix.manajerkredit.core.design.BottomNavItem
import com.elratix.manajerkredit.core.design.SnrBottomBar
import com.elratix.manajerkredit.core.util.BackupHelper
import com.elratix.manajerkredit.core.util.InterstitialAdManager
import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.domain.model.DebtCategory
import com.elratix.manajerkredit.domain.model.Payment
import com.elratix.manajerkredit.ui.sheets.AddDebtSheet
import com.elratix.manajerkredit.ui.sheets.CreditCalculatorSheet
import com.elratix.manajerkredit.ui.sheets.CurrencySettingsSheet
import com.elratix.manajerkredit.ui.sheets.DebtDetailSheet
import com.elratix.manajerkredit.ui.sheets.FilterSheet
import com.elratix.manajerkredit.ui.sheets.InstallmentPlanSheet
import com.elratix.manajerkredit.ui.sheets.PaymentHistorySheet
import com.elratix.manajerkredit.ui.sheets.PaymentSheet
import com.elratix.manajerkredit.ui.sheets.EditPaymentDialog
import kotlinx.coroutines.launch

/**
 * The opt-in is needed for rememberModalBottomSheetState. Both the controller and the Hilt view
 * model have defaults, so callers usually pass only the theme callback.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppNavGraph(
    navController: NavHostController = rememberNavController(),
    navViewModel: NavViewModel = hiltViewModel(),
    onThemeChanged: () -> Unit = {}
) {
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // Null until the graph has a current entry. It is used both to hide the bar on Settings and to
    // skip re-navigating to the tab already shown.
    val currentRoute = navBackStackEntry?.destination?.route

    // Sheet states
    val addDebtSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Every sheet skips the half-expanded stop, so it opens straight to full height and a single
    // swipe dismisses it.
    val debtDetailSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val paymentSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val filterSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val currencySheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val installmentPlanSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val paymentHistorySheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val creditCalculatorSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Each flag keeps both the MutableState holder, passed to destination builders and helpers
    // that flip it, and a delegated var for local reads and writes. Both point at the same state,
    // so a change made by a screen recomposes this function.
    val showAddDebtSheetState = remember { mutableStateOf(false) }
    var showAddDebtSheet by showAddDebtSheetState
    val selectedDebtState = remember { mutableStateOf<Debt?>(null) }
    var selectedDebt by selectedDebtState
    val showDebtDetailSheetState = remember { mutableStateOf(false) }
    var showDebtDetailSheet by showDebtDetailSheetState
    val showPaymentSheetState = remember { mutableStateOf(false) }
    var showPaymentSheet by showPaymentSheetState
    val showFilterSheetState = remember { mutableStateOf(false) }
    var showFilterSheet by showFilterSheetState
    val showCurrencySheetState = remember { mutableStateOf(false) }
    var showCurrencySheet by showCurrencySheetState
    val showInstallmentPlanSheetState = remember { mutableStateOf(false) }
    var showInstallmentPlanSheet by showInstallmentPlanSheetState
    val showPaymentHistorySheetState = remember { mutableStateOf(false) }
    var showPaymentHistorySheet by showPaymentHistorySheetState
    val showCreditCalculatorSheetState = remember { mutableStateOf(false) }
    var showCreditCalculatorSheet by showCreditCalculatorSheetState
    // Set by a screen before opening AddDebtSheet and cleared again when that sheet is dismissed,
    // so a later open does not inherit an old debt.
    val debtToEditState = remember { mutableStateOf<Debt?>(null) }
    var debtToEdit by debtToEditState
    val snackbarMessageState = remember { mutableStateOf<String?>(null) }
    var snackbarMessage by snackbarMessageState
    // A non-null value shows EditPaymentDialog, even on top of the payment history sheet.
    var editingPayment by remember { mutableStateOf<Payment?>(null) }
    val snackbarHostState = remember { SnackbarHostState() }
    val ctx = androidx.compose.ui.platform.LocalContext.current
    // Remembered so one manager lives as long as this composition. The LaunchedEffect keyed on
    // Unit loads an ad only once, on first composition.
    val interstitialAdManager = remember { InterstitialAdManager(ctx) }
    LaunchedEffect(Unit) {
        interstitialAdManager.loadAd()
    }
    // Shared with runWithFirstAd and the Dashboard and DebtList builders, so whichever path shows
    // an ad first marks it for all of them. Being plain remember, it and the counter reset if the
    // activity is recreated.
    val firstAdShownState = remember { mutableStateOf(false) }
    var firstAdShown by firstAdShownState
    var adActionCount by remember { mutableIntStateOf(0) }
    // After the first ad, every queued message bumps the counter. Counts 1 and 2 go straight to
    // the snackbar, while 3, 6, 9 and so on go through showAd.
    val AD_SHOW_EVERY_N = 3 // Show ad every 3 actions after the first one

    var pendingAdMessage by remember { mutableStateOf<String?>(null) }

    // Keyed on the message, so the effect runs again only when the value changes. Clearing it to
    // null is what lets the same text trigger again later.
    LaunchedEffect(pendingAdMessage) {
        val msg = pendingAdMessage ?: return@LaunchedEffect
        // Without an activity no ad can be shown, so the message goes straight to the snackbar.
        val activity = ctx as? ComponentActivity
        if (activity == null) {
            pendingAdMessage = null
            snackbarMessage = msg
            return@LaunchedEffect
        }
        if (!firstAdShown) {
            // Here firstAdShown becomes true only when showAd reports true. The message is
            // delivered from inside the callback handed to showAd.
            if (interstitialAdManager.showAd(activity) {
                    pendingAdMessage = null
                    snackbarMessage = msg
                }
            ) {
                firstAdShown = true
            }
        } else {
            adActionCount++
            if (adActionCount % AD_SHOW_EVERY_N == 0) {
                interstitialAdManager.showAd(activity) {
                    pendingAdMessage = null
                    snackbarMessage = msg
                }
            } else {
                pendingAdMessage = null
                snackbarMessage = msg
            }
        }
    }

    // Backup/Restore launchers
    val backupLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.CreateDocument("application/octet-stream")
    ) { uri ->
        uri?.let {
            // A null uri means the user cancelled the picker, and nothing happens. If
            // openOutputStream returns null, the use block is skipped and no message is set.
            try {
                // use closes the stream whether the backup succeeds or throws. BackupHelper's
                // boolean result picks the message.
                ctx.contentResolver.openOutputStream(it)?.use { stream ->
                    val success = BackupHelper.backupDatabase(ctx, stream)
                    snackbarMessage = if (success) "Backup successful!" else "Backup failed"
                }
            } catch (e: Exception) {
                // Any exception while opening or writing ends in the same failure text as a false
                // result.
                snackbarMessage = "Backup failed"
            }
        }
    }

    // OpenDocument lets the user pick any existing file. Restore writes into the app database, so
    // the success text asks for a restart.
    val restoreLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri ->
        uri?.let {
            try {
                ctx.contentResolver.openInputStream(it)?.use { stream ->
                    val success = BackupHelper.restoreDatabase(ctx, stream)
                    snackbarMessage = if (success) "Database restored. Restart the app." else "Restore failed"
                }
            } catch (e: Exception) {
                snackbarMessage = "Restore failed"
            }
        }
    }

    // Only a RESULT_OK result that carries data is handled. Cancelled or failed sign-ins are
    // dropped silently.
    val googleSignInLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            // The handler runs in a new MainScope, not in this composition's scope. It receives
            // the snackbar holder so that it can post its own messages.
            result.data?.let { intent ->
                kotlinx.coroutines.MainScope().launch(
                    block = GoogleSignInResultHandler(intent, onThemeChanged, snackbarMessageState)
                )
            }
        }
    }

    // Collect payments for selected debt
    val allPayments by navViewModel.getPaymentsByDebtId(selectedDebt?.id ?: -1L).collectAsState(initial = emptyList())
    // The flow is collected even when no debt is selected, with -1L as the id. Payments are handed
    // on only while the detail sheet is open for a debt, and otherwise an empty list is used.
    val payments = if (selectedDebt != null && showDebtDetailSheet) {
        allPayments
    } else emptyList()

    // Queue a message (shown after a possible ad) for navigation events
    val navEvent by navViewModel.navEvent.collectAsState()
    // Each event is cleared in the view model before its message is queued, so recomposing with
    // the same event does not queue it twice.
    LaunchedEffect(navEvent) {
        when (navEvent) {
            is NavEvent.PaymentSuccess -> {
                navViewModel.clearEvent()
                pendingAdMessage = "Payment successful!"
            }
            is NavEvent.DebtDeleted -> {
                navViewModel.clearEvent()
                pendingAdMessage = "Debt deleted"
            }
            is NavEvent.PaymentDeleted -> {
                navViewModel.clearEvent()
                pendingAdMessage = "Payment cancelled"
            }
            // Null means no pending event.
            null -> {}
        }
    }

    // Show snackbar when message is set
    LaunchedEffect(snackbarMessage) {
        // showSnackbar suspends until the snackbar is dismissed. Resetting to null afterwards lets
        // an identical message show again. A new message arriving meanwhile restarts this effect,
        // which cancels the one on screen.
        snackbarMessage?.let {
            snackbarHostState.showSnackbar(it)
            snackbarMessage = null
        }
    }

    // Map resource IDs to Strings for BottomNavBar
    val bottomNavItems = Route.bottomNavItems.map {
        // Labels are resolved through stringResource here because it can only be called in
        // composition.
        BottomNavItem(stringResource(it.labelResId), it.icon, it.selectedIcon, it.route)
    }

    Scaffold(
        bottomBar = {
            if (currentRoute != Route.Settings.route) {
                SnrBottomBar(
                    items = bottomNavItems,
                    currentRoute = currentRoute ?: "",
                    onNavigate = { route ->
                        if (route != currentRoute) {
                            // A tab switch is one of the actions that can wait behind the first
                            // interstitial.
                            runWithFirstAd(ctx, interstitialAdManager, firstAdShownState) {
                                navController.navigate(route) {
                                    // Popping to the start destination with saveState stops tab
                                    // switches from piling up entries. Each tab's stack is saved
                                    // so restoreState can bring it back.
                                    popUpTo(navController.graph.startDestinationId) {
                                        saveState = true
                                    }
                                    // Tapping a tab whose destination is already on top does not
                                    // push a second copy.
                                    launchSingleTop = true
                                    restoreState = true
                                }
                            }
                        }
                    }
                )
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { paddingValues ->
        NavHost(
            navController = navController,
            startDestination = Route.Dashboard.route,
            modifier = Modifier.padding(bottom = paddingValues.calculateBottomPadding())
        ) {
            // Each destination helper receives the shared holders it needs, and is then invoked
            // with the composable scope and back stack entry.
            composable(
                Route.Dashboard.route
            ) {
                // Dashboard gets the ad manager and first-ad flag along with the sheet holders, so
                // opening a sheet from it can go through the same ad gate.
                DashboardDestination(
                    navController,
                    ctx,
                    interstitialAdManager,
                    firstAdShownState,
                    debtToEditState,
                    showAddDebtSheetState,
                    showCreditCalculatorSheetState,
                    selectedDebtState,
                    showDebtDetailSheetState,
                    showInstallmentPlanSheetState,
                    navViewModel,
                    showPaymentHistorySheetState
                )(this, it)
            }
            composable(
                Route.DebtList.route
            ) {
                // DebtList gets the same gate and flags, plus the filter sheet flag, which only
                // this screen receives.
                DebtListDestination(
                    selectedDebtState,
                    showPaymentSheetState,
                    ctx,
                    interstitialAdManager,
                    firstAdShownState,
                    showDebtDetailSheetState,
                    debtToEditState,
                    showAddDebtSheetState,
                    showFilterSheetState,
                    showInstallmentPlanSheetState,
                    navViewModel,
                    showPaymentHistorySheetState,
                    navController
                )(this, it)
            }
            composable(
                Route.Laporan.route
            ) {
                // Laporan, PayoffStrategy and Calendar only get the controller, so they cannot
                // open any of these sheets.
                LaporanDestination(navController)(this, it)
            }
            composable(
                Route.PayoffStrategy.route
            ) {
                PayoffStrategyDestination(navController)(this, it)
            }
            composable(
                Route.Calendar.route
            ) {
                CalendarDestination(navController)(this, it)
            }
            composable(
                Route.Settings.route
            ) {
                // Settings gets the backup and restore launchers, so their results come back to
                // the handlers above.
                SettingsDestination(
                    onThemeChanged,
                    navController,
                    showCurrencySheetState,
                    backupLauncher,
                    restoreLauncher
                )(this, it)
            }
            composable(
                Route.Account.route
            ) {
                // Account gets the sign-in launcher, so its result goes to the handler above.
                AccountDestination(
                    onThemeChanged,
                    navController,
                    googleSignInLauncher
                )(this, it)
            }
        }
    }

    // Add/Edit Debt Sheet
    if (showAddDebtSheet) {
        // Saving queues its message through the ad gate, unlike dismissing.
        AddDebtSheet(
            sheetState = addDebtSheetState,
            onDismiss = {
                showAddDebtSheet = false
                debtToEdit = null
            },
            onSaved = { pendingAdMessage = "Debt added" },
            debtToEdit = debtToEdit
        )
    }

    // Currency Settings Sheet
    if (showCurrencySheet) {
        // This sheet is opened only through the holder passed to Settings.
        CurrencySettingsSheet(
            sheetState = currencySheetState,
            onDismiss = { showCurrencySheet = false }
        )
    }

    // Debt Detail Sheet
    if (showDebtDetailSheet && selectedDebt != null) {
        // Both flags and selectedDebt must be set, and the !! relies on that check.
        DebtDetailSheet(
            sheetState = debtDetailSheetState,
            debt = selectedDebt!!,
            payments = payments,
            onDismiss = { showDebtDetailSheet = false; selectedDebt = null },
            onMakePayment = {
                showDebtDetailSheet = false
                showPaymentSheet = true
            },
            onDeleteDebt = {
                navViewModel.deleteDebt(selectedDebt!!.id)
                showDebtDetailSheet = false
                selectedDebt = null
            },
            onViewPlan = {
                showDebtDetailSheet = false
                showInstallmentPlanSheet = true
            }
        )
    }
    // Payment Sheet
    if (showPaymentSheet && selectedDebt != null) {
        // The payment sheet is reached from the detail sheet or, through its own holder, from
        // DebtList.
        PaymentSheet(
            sheetState = paymentSheetState,
            debt = selectedDebt!!,
            onDismiss = { showPaymentSheet = false; selectedDebt = null },
            onConfirm = { amount, notes, paymentDate ->
                navViewModel.makePayment(selectedDebt!!, amount, notes, paymentDate)
                showPaymentSheet = false
                selectedDebt = null
            }
        )
    }

    // Filter Sheet: opened from the debt list, it reads and sets that list's own filters
    if (showFilterSheet) {
        // Taking the view model from the DebtList back stack entry gives the same instance the
        // list uses, so filters set here apply to it. getBackStackEntry throws if that route is
        // not on the back stack.
        val debtList: com.elratix.manajerkredit.ui.debt.DebtListViewModel =
            hiltViewModel(navController.getBackStackEntry(Route.DebtList.route))
        val filters by debtList.uiState.collectAsState()
        val filterCategory = filters.selectedCategory
        FilterSheet(
            sheetState = filterSheetState,
            selectedStatus = setOfNotNull(filters.selectedStatus?.displayName),
            selectedCategory = if (filterCategory != null) setOf(filterCategory.displayName) else emptySet(),
            onStatusChanged = { selected ->
                debtList.filterByStatus(selected.lastOrNull()?.let { name ->
                    com.elratix.manajerkredit.domain.model.DebtStatus.entries.find { it.displayName == name }
                })
            },
            onCategoryChanged = { selected ->
                debtList.filterByCategory(selected.lastOrNull()?.let { name ->
                    DebtCategory.entries.find { it.displayName == name }
                })
            },
            onApply = { showFilterSheet = false },
            onDismiss = { showFilterSheet = false },
            onReset = {
                debtList.filterByStatus(null)
                debtList.filterByCategory(null)
                showFilterSheet = false
            }
        )
    }

    // Installment Plan Sheet
    if (showInstallmentPlanSheet && selectedDebt != null) {
        // Unlike the other sheets, dismissing this one keeps selectedDebt.
        InstallmentPlanSheet(
            sheetState = installmentPlanSheetState,
            debt = selectedDebt!!,
            onDismiss = { showInstallmentPlanSheet = false },
            onCancelPayment = { payment ->
                navViewModel.deletePaymentAndRecalculate(payment)
                // The sheet shows this copy of the debt: count the cancelled installment off it too
                selectedDebt = selectedDebt?.let { it.copy(paidInstallments = it.paidInstallments - 1) }
            }
        )
    }

    // Payment History Sheet
    if (showPaymentHistorySheet && selectedDebt != null) {
        // Collect payments from NavGraph level
        val paymentHistoryPayments by navViewModel.paymentHistoryPayments.collectAsState()
        PaymentHistorySheet(
            sheetState = paymentHistorySheetState,
            debt = selectedDebt!!,
            payments = paymentHistoryPayments,
            onDismiss = { showPaymentHistorySheet = false; selectedDebt = null },
            onEditPayment = { payment -> editingPayment = payment },
            onCancelPayment = { payment ->
                navViewModel.deletePaymentAndRecalculate(payment)
            }
        )
    }

    // Edit Payment Dialog
    if (editingPayment != null) {
        // A snapshot of the payment taken for this composition, and it is the one the dialog
        // shows.
        val payment = editingPayment!!
        EditPaymentDialog(
            payment = payment,
            onDismiss = { editingPayment = null },
            onConfirm = { newAmount, newNotes ->
                navViewModel.updatePayment(editingPayment!!.copy(amount = newAmount, notes = newNotes))
                editingPayment = null
            }
        )
    }

    // Credit Calculator Sheet
    if (showCreditCalculatorSheet) {
        // This sheet is opened only through the holder passed to Dashboard.
        CreditCalculatorSheet(
            sheetState = creditCalculatorSheetState,
            onDismiss = { showCreditCalculatorSheet = false }
        )
    }
}

// Runs the action right away once the first ad was shown; otherwise tries to show it first
internal fun runWithFirstAd(
    ctx: android.content.Context,
    interstitialAdManager: InterstitialAdManager,
    firstAdShown: MutableState<Boolean>,
    action: () -> Unit
) {
    // After any first ad, no later call of this helper ever shows one.
    if (firstAdShown.value) {
        action()
        return
    }
    // Without an activity there is nowhere to show an ad, so the action runs unblocked and the
    // flag stays false.
    val activity = ctx as? ComponentActivity
    if (activity == null) {
        action()
        return
    }
    // The action is handed to showAd as its callback. The flag flips only when showAd returns
    // true, so a failed attempt leaves the next call to try again.
    if (interstitialAdManager.showAd(activity) { action() }) {
        firstAdShown.value = true
    }
}
