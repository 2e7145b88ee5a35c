/*
 * Builds the main dashboard screen in Jetpack Compose from the state that DashboardViewModel
 * exposes, and adds two figures derived from the loaded debts: overall installment progress and
 * remaining total debt. The screen keeps no state of its own except the list scroll position.
 * Every navigation action is a callback passed in by the caller. Data flows one way: uiState is
 * collected, derived values are computed on each recomposition, and the results are handed to the
 * header, stats, quick-action and per-debt card composables that the private helpers below render.
 */
package com.elratix.manajerkredit.ui.dashboard

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Calculate
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.core.auth.GoogleSignInHelper
import com.elratix.manajerkredit.core.design.AppHeader
import com.elratix.manajerkredit.core.design.BadgeVariant
import com.elratix.manajerkredit.core.design.SnrCard
import com.elratix.manajerkredit.core.design.SnrProgressBar
import com.elratix.manajerkredit.core.design.StatusBadge
import com.elratix.manajerkredit.core.theme.Dimensions
import com.elratix.manajerkredit.core.theme.SnrColor
import com.elratix.manajerkredit.core.util.CurrencyFormatter
import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.domain.model.DebtStatus

/**
 * DashboardScreen - Layar utama menunjukkan ringkasan semua hutang.
 *
 * Menampilkan:
 * - Header dengan profil
 * - Aksi cepat (Kalkulator & Kalender)
 * - Daftar hutang mini (progress, angsuran, sisa hutang)
 */
@Composable
fun DashboardScreen(
    viewModel: DashboardViewModel = hiltViewModel(),
    onNavigateToSettings: () -> Unit = {},
    onNavigateToAccount: () -> Unit = {},
    onNavigateToCalendar: () -> Unit = {},
    onAddDebtClick: () -> Unit = {},
    onCalculatorClick: () -> Unit = {},
    onShareClick: () -> Unit = {},
    onDetailClick: (Debt) -> Unit = {},
    onViewPlanClick: (Debt) -> Unit = {},
    onNavigateToPaymentHistory: (Debt) -> Unit = {}
) {
    // collectAsState makes the screen recompose on every new uiState emission, so the derived
    // totals below are recomputed from the latest debts each time instead of being cached.
    val uiState by viewModel.uiState.collectAsState()
    // Needed because CurrencyFormatter.format takes a Context, both here and inside DebtMiniCard.
    val context = LocalContext.current
    // Remembered so the scroll position survives recompositions triggered by new uiState
    // emissions.
    val listState = rememberLazyListState()

    // Hitung stats dari data asli debts
    val overallProgress = if (uiState.recentDebts.isNotEmpty()) {
        // Progress is total paid installments divided by total tenure months across all debts, so
        // longer debts weigh more. For example, debts at 3/12 and 6/6 give 9/18 = 0.5, not the
        // 0.625 that averaging per-debt ratios would give. A zero total tenure yields 0f rather
        // than dividing by zero.
        val totalPaid = uiState.recentDebts.sumOf { it.paidInstallments }
        val totalTenure = uiState.recentDebts.sumOf { it.tenureMonths }
        if (totalTenure > 0) totalPaid.toFloat() / totalTenure else 0f
    } else 0f

    // Hitung total sisa hutang dari semua debts
    val totalPaidAmount = uiState.recentDebts.sumOf { debt ->
        debt.monthlyPayment * debt.paidInstallments
    }
    // The paid amount for each debt is monthlyPayment times paidInstallments, summed only over
    // recentDebts, then subtracted from what those debts cost in all (monthlyPayment times
    // tenureMonths, interest included) and clamped at zero. For example, debts of 10×500,000 and
    // 10×1,000,000 with 2 and 3 paid give 4,000,000 + 7,000,000 = 11,000,000.
    val totalRemainingDebt = (uiState.recentDebts.sumOf { it.monthlyPayment * it.tenureMonths } - totalPaidAmount).coerceAtLeast(0L)

    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            // String resources untuk AppHeader
            val appTitle = stringResource(R.string.nav_dashboard)

            // Header
            AppHeader(
                title = appTitle,
                userName = GoogleSignInHelper.getUserName() ?: "",
                userPhotoUrl = GoogleSignInHelper.getUserPhotoUrl(),
                onSettingsClick = onNavigateToSettings,
                onAccountClick = { onNavigateToAccount() }
            )

            // Item order is fixed: stats, quick actions, section header, add button, then either
            // the empty card or one card per debt, and finally the bottom spacer.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(Dimensions.md),
                verticalArrangement = Arrangement.spacedBy(Dimensions.md)
            ) {
                // Ringkasan statistik
                item {
                    // Receives the remaining amount already formatted as currency, the progress as
                    // a 0..1 fraction, and the whole state for any other figures it shows.
                    DashboardStats(
                        totalDebt = CurrencyFormatter.format(context, totalRemainingDebt),
                        overallProgress = overallProgress,
                        uiState = uiState
                    )
                }

                // Quick Actions (Calculator & Calendar)
                item {
                    DashboardQuickActions(
                        onCalculatorClick = onCalculatorClick,
                        onCalendarClick = onNavigateToCalendar
                    )
                }

                // Section header
                item {
                    DebtSummaryHeader(context = context, uiState = uiState)
                }

                item {
                    DashboardQuickAddRow(onAddDebtClick)
                }

                // Daftar Hutang
                if (uiState.recentDebts.isEmpty() && !uiState.isLoading) {
                    // Shown only when the list is empty and loading has finished. While loading
                    // with no debts, the else branch runs items over an empty list and renders
                    // nothing, so the empty card does not flash before data arrives.
                    item {
                        DashboardNoDebtContent(onAddDebtClick)
                    }
                } else {
                    // Keying by debt id keeps each card's composition attached to its debt when
                    // the list reorders or changes. Compose requires these keys to be unique
                    // within the list.
                    items(
                        items = uiState.recentDebts,
                        key = { it.id }
                    ) { debt ->
                        DebtMiniCard(
                            debt = debt,
                            onClick = { onDetailClick(debt) },
                            onViewPlanClick = { onViewPlanClick(debt) },
                            onHistoryClick = { onNavigateToPaymentHistory(debt) }
                        )
                    }
                }

                // Ruang kosong di bagian bawah daftar
                item {
                    // Extra room after the last item so the final debt card can scroll clear of
                    // the bottom edge of the screen.
                    Spacer(modifier = Modifier.height(80.dp))
                }
            }
        }
    }
}

/**
 * Two shortcut cards side by side. Each gets weight(1f), so they split the row width equally
 * whatever the title lengths.
 */
@Composable
private fun DashboardQuickActions(
    onCalculatorClick: () -> Unit,
    onCalendarClick: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        SmallActionCard(
            modifier = Modifier.weight(1f),
            title = stringResource(R.string.dashboard_quick_calculator),
            icon = Icons.Default.Calculate,
            containerColor = MaterialTheme.colorScheme.tertiaryContainer,
            onClick = onCalculatorClick
        )

        SmallActionCard(
            modifier = Modifier.weight(1f),
            title = stringResource(R.string.dashboard_quick_calendar),
            icon = Icons.Default.CalendarMonth,
            containerColor = MaterialTheme.colorScheme.primary,
            onClick = onCalendarClick
        )
    }
}

/**
 * A compact tappable card: the background is the given color at 40% alpha, while the icon sits in
 * a circle of the full-strength color. Calculator and calendar thus share one layout but differ in
 * tint.
 */
@Composable
private fun SmallActionCard(
    modifier: Modifier = Modifier,
    title: String,
    icon: ImageVector,
    containerColor: Color,
    onClick: () -> Unit
) {
    // clickable is chained after the caller's modifier, so the weight set by the Row still applies
    // and the whole card surface is the tap target.
    Card(
        modifier = modifier
            .clickable { onClick() },
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(
            containerColor = containerColor.copy(alpha = 0.4f)
        )
    ) {
        Row(
            modifier = Modifier.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Surface(
                modifier = Modifier.size(32.dp),
                shape = CircleShape,
                color = containerColor
            ) {
                // contentDescription is null, so accessibility services announce only the title
                // text next to the icon, not the icon itself.
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.padding(6.dp),
                    tint = Color.White
                )
            }
            Spacer(modifier = Modifier.width(8.dp))
            // maxLines = 1 keeps both quick-action cards to a single line of text, so a long
            // translated title cannot make one card taller than the other.
            Text(
                text = title,
                style = MaterialTheme.typography.labelLarge,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Bold,
                maxLines = 1
            )
        }
    }
}

/** The remaining total over the overall installment progress. */
@Composable
private fun DashboardStats(totalDebt: String, overallProgress: Float, uiState: DashboardUiState) {
    Column(verticalArrangement = Arrangement.spacedBy(Dimensions.sm)) {
        SummaryCard(Modifier.fillMaxWidth(), stringResource(R.string.dashboard_sisa), totalDebt, MaterialTheme.colorScheme.primary)
        SnrProgressBar(progress = overallProgress, label = stringResource(R.string.dashboard_progress_label))
    }
}

/** The active debt count and the monthly total, above the list of debts. */
@Composable
private fun DebtSummaryHeader(context: Context, uiState: DashboardUiState) {
    Row(horizontalArrangement = Arrangement.spacedBy(Dimensions.sm)) {
        SummaryCard(Modifier.weight(1f), stringResource(R.string.dashboard_active_debt), uiState.activeDebtCount.toString(), MaterialTheme.colorScheme.secondary)
        SummaryCard(Modifier.weight(1f), stringResource(R.string.dashboard_monthly_payment), CurrencyFormatter.format(context, uiState.monthlyTotal), MaterialTheme.colorScheme.tertiary)
    }
}

/**
 * A label over a bold value on the same 40%-alpha tinted card style used by SmallActionCard.
 */
@Composable
private fun SummaryCard(
    modifier: Modifier = Modifier,
    label: String,
    value: String,
    containerColor: Color
) {
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(
            containerColor = containerColor.copy(alpha = 0.4f)
        )
    ) {
        Column(
            modifier = Modifier.padding(Dimensions.md)
        ) {
            Text(
                text = label,
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            Spacer(modifier = Modifier.height(Dimensions.xs))
            Text(
                text = value,
                style = MaterialTheme.typography.titleLarge,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * Renders one debt as a row: a colored status bar on the left, then a column with lender name and
 * badge, an installment progress bar, the monthly and remaining amounts, and two text links for
 * the plan and the payment history.
 */
@Composable
private fun DebtMiniCard(
    debt: Debt,
    onClick: () -> Unit = {},
    onViewPlanClick: () -> Unit = {},
    onHistoryClick: () -> Unit = {},
    index: Int = 0
) {
    val context = LocalContext.current
    
    // Every card uses the plain surface color; status is conveyed only by the side bar and the
    // badge.
    val containerColor = MaterialTheme.colorScheme.surface
    // This when is an expression with no else branch, so it must cover every DebtStatus value;
    // adding a status means adding a color here too.
    val statusBarColor = when (debt.status) {
        DebtStatus.LUNAS -> SnrColor.statusActive
        DebtStatus.OVERDUE -> SnrColor.statusDanger
        DebtStatus.DICICIL -> MaterialTheme.colorScheme.secondary
        DebtStatus.BELUM_LUNAS -> MaterialTheme.colorScheme.primary
    }

    SnrCard(
        modifier = Modifier.fillMaxWidth(),
        onClick = onClick,
        containerColor = containerColor
    ) {
        Row(
            modifier = Modifier
                .padding(Dimensions.md)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Status indicator bar
            Box(
                modifier = Modifier
                    .width(4.dp)
                    .height(48.dp)
                    .background(
                        statusBarColor,
                        RoundedCornerShape(2.dp)
                    )
            )

            Spacer(modifier = Modifier.width(Dimensions.sm))

            // weight(1f) gives the text column all width left after the 4dp bar and spacer. The
            // progress bar below is paidInstallments over tenureMonths, for example 3 of 12 gives
            // 0.25, and falls back to 0f when tenure is zero.
            Column(modifier = Modifier.weight(1f)) {
                // Baris 1: Nama kreditor + Status badge
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = debt.lenderName,
                        style = MaterialTheme.typography.titleSmall,
                        fontWeight = FontWeight.SemiBold
                    )
                    // LUNAS and OVERDUE get their own badge styles; DICICIL and BELUM_LUNAS both
                    // fall into else and share the Installment style, unlike the status bar, which
                    // colors them differently.
                    StatusBadge(
                        text = debt.status.displayName,
                        variant = when (debt.status) {
                            DebtStatus.LUNAS -> BadgeVariant.Paid
                            DebtStatus.OVERDUE -> BadgeVariant.Overdue
                            else -> BadgeVariant.Installment
                        }
                    )
                }

                Spacer(modifier = Modifier.height(Dimensions.xs))

                // Progress bar angsuran
                SnrProgressBar(
                    progress = if (debt.tenureMonths > 0)
                        debt.paidInstallments.toFloat() / debt.tenureMonths
                    else 0f,
                    label = stringResource(
                        R.string.debt_installment_info,
                        debt.paidInstallments,
                        debt.tenureMonths
                    )
                )

                // The monthly line formats monthlyPayment. The remaining line is monthlyPayment times
                // the installments still open, for example 500,000×(12−4) = 4,000,000.
                Spacer(modifier = Modifier.height(Dimensions.xs))

                // Jumlah angsuran bulanan
                Text(
                    text = stringResource(
                        R.string.debt_monthly_label,
                        CurrencyFormatter.format(context, debt.monthlyPayment)
                    ),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )

                // Sisa hutang
                Text(
                    text = stringResource(
                        R.string.debt_remaining_label,
                        CurrencyFormatter.format(context, (debt.monthlyPayment * (debt.tenureMonths - debt.paidInstallments)).coerceAtLeast(0L))
                    ),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.primary
                )

                // Links Row
                Spacer(modifier = Modifier.height(Dimensions.xs))
                // Each link has its own clickable inside the clickable SnrCard; a tap on a link is
                // consumed by that link and fires only its callback, while taps elsewhere on the
                // card open the detail.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = stringResource(R.string.debt_plan_label),
                        modifier = Modifier.clickable { onViewPlanClick() },
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.tertiary,
                        fontWeight = FontWeight.Medium
                    )
                    Spacer(modifier = Modifier.width(Dimensions.sm))
                    Text(
                        text = stringResource(R.string.dashboard_quick_history),
                        modifier = Modifier.clickable { onHistoryClick() },
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.primary,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }
}
