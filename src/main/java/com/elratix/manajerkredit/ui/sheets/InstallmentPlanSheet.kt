/*
 * Shows a debt's installment plan in a bottom sheet: a header with the lender and amount, a card
 * summarising the calculation method, a legend, a summary of computed totals, and a scrollable
 * amortization schedule. The schedule comes from DebtCalculator and is cached against the current
 * debt, so it is recalculated whenever the debt changes. Cancelling a payment takes two steps: a
 * schedule row reports the payment, the sheet stores it and opens a confirmation dialog, and only
 * confirming passes it to onCancelPayment. The private wrappers each build content with a shared
 * builder and invoke the result in their own receiver scope.
 */
package com.elratix.manajerkredit.ui.sheets

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.VerticalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.core.design.BadgeVariant
import com.elratix.manajerkredit.core.design.SnrBottomSheet
import com.elratix.manajerkredit.core.design.SnrCard
import com.elratix.manajerkredit.core.design.SnrDialog
import com.elratix.manajerkredit.core.design.StatusBadge
import com.elratix.manajerkredit.core.theme.Dimensions
import com.elratix.manajerkredit.core.util.AmortizationRow
import com.elratix.manajerkredit.core.util.CurrencyFormatter
import com.elratix.manajerkredit.core.util.DebtCalculationResult
import com.elratix.manajerkredit.core.util.DebtCalculator
import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.domain.model.Payment

/**
 * Both dismiss paths reset the local cancel state. If onCancelPayment is null, confirming the
 * dialog only closes it, because the callback is invoked with a null-safe call.
 */
@Composable
fun InstallmentPlanSheet(
    sheetState: SheetState,
    debt: Debt,
    onDismiss: () -> Unit,
    onCancelPayment: ((Payment) -> Unit)? = null
) {
    val context = LocalContext.current
    // This flag and paymentToCancel below together control the dialog, which appears only when the
    // flag is true and a payment is stored.
    var showCancelConfirmDialog by remember { mutableStateOf(false) }
    var paymentToCancel by remember { mutableStateOf<Payment?>(null) }
    
    // Recalculate debt state based on current debt data
    val result = remember(debt) {
        // The cached result is keyed on the whole debt, so a change to amount, rate, tenure,
        // method or paid installment count recalculates the schedule.
        DebtCalculator.calculate(
            debt.amount,
            debt.interestRate,
            debt.tenureMonths,
            debt.paidInstallments,
            debt.calculationMethod
        )
    }

    SnrBottomSheet(sheetState = sheetState, onDismiss = onDismiss) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimensions.md)
            .padding(bottom = Dimensions.xxl)
        ) {
            Text(
                stringResource(R.string.plan_title),
                modifier = Modifier.padding(vertical = Dimensions.md),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineMedium
            )
            
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // The weight gives the lender column all width not taken by the summary card, so
                // the card keeps its natural size at the row's end.
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    Text(
                        text = debt.lenderName,
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.SemiBold
                    )
                    Text(
                        text = CurrencyFormatter.format(context, debt.amount),
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold,
                        color = MaterialTheme.colorScheme.primary
                    )
                }

                // This card uses a more opaque tertiary container (0.8 alpha) than the legend card
                // (0.6 alpha).
                SnrCard(
                    Modifier.padding(start = Dimensions.sm),
                    null,
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.tertiaryContainer.copy(alpha = 0.8f)
                    )
                ) {
                    DebtSummary(debt = debt)
                }
            }

            Spacer(Modifier.height(Dimensions.sm))

            SnrCard(
                modifier = Modifier.fillMaxWidth(),
                containerColor = MaterialTheme.colorScheme.tertiaryContainer.copy(alpha = 0.6f)
            ) {
                PlanLegend()
            }

            Spacer(Modifier.height(Dimensions.md))

            SnrCard(
                modifier = Modifier.fillMaxWidth(),
                containerColor = MaterialTheme.colorScheme.primaryContainer
            ) {
                PlanSummaryCard(context, result, debt)
            }

            Spacer(modifier = Modifier.height(Dimensions.md))

            // The 400dp height cap keeps a long schedule scrolling inside its own area instead of
            // stretching the sheet's column.
            LazyColumn(
                modifier = Modifier.heightIn(max = 400.dp),
                verticalArrangement = Arrangement.spacedBy(Dimensions.sm)
            ) {
                // Items have no explicit key, so each row is identified by its position. The same
                // index is passed on to the row card.
                itemsIndexed(result.amortizationSchedule) { index, item ->
                    ScheduleItem(index, item, debt, onCancelPayment, context) { payment ->
                        paymentToCancel = payment
                        // The payment is stored before the flag is set, so the dialog condition
                        // sees both values together.
                        showCancelConfirmDialog = true
                    }
                }
            }
        }
    }

    // Both values are checked because the confirm handler reads paymentToCancel with a non-null
    // assertion.
    if (showCancelConfirmDialog && paymentToCancel != null) {
        SnrDialog(
            title = stringResource(R.string.payment_cancel_confirm),
            text = stringResource(R.string.payment_delete_confirm),
            confirmText = stringResource(R.string.action_confirm),
            onConfirm = remember(onCancelPayment) { { 
                // The callback runs before the state is cleared. Clearing paymentToCancel first
                // would make the assertion throw.
                onCancelPayment?.invoke(paymentToCancel!!)
                showCancelConfirmDialog = false
                paymentToCancel = null
            } },
            dismissText = stringResource(R.string.action_cancel),
            onDismiss = remember { { 
                showCancelConfirmDialog = false
                paymentToCancel = null
            } }
        )
    }
}

/**
 * The value is stacked above its label and both are centred. The value is bold in the
 * primary-container content colour, and the label is smaller and muted.
 */
@Composable
internal fun SummaryCell(value: String, label: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = value, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onPrimaryContainer)
        Text(text = label, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

@Composable
internal fun SummaryDivider() {
    // A 1dp wide, 40dp tall vertical rule.
    VerticalDivider(
        modifier = Modifier
            .height(40.dp),
        color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f),
        thickness = 1.dp
    )
}

/**
 * PlanMethodCardContent(debt) yields content that must be invoked with a ColumnScope receiver.
 * This wrapper supplies its own scope so the header card can call it like a normal composable.
 */
@Composable
private fun ColumnScope.DebtSummary(debt: Debt) = PlanMethodCardContent(debt)(this)

/** Paid and planned badges as they appear on the schedule rows, and the estimate disclaimer. */
@Composable
private fun PlanLegend() {
    // The paid badge uses BadgeVariant.Paid while the planned badge uses the default variant,
    // matching the labels in the legend text.
    Column(modifier = Modifier.padding(Dimensions.sm)) {
        Row(horizontalArrangement = Arrangement.spacedBy(Dimensions.sm)) {
            StatusBadge(stringResource(R.string.plan_paid_badge), BadgeVariant.Paid)
            StatusBadge(stringResource(R.string.plan_planned_badge))
        }
        Text(
            stringResource(R.string.plan_disclaimer),
            modifier = Modifier.padding(top = Dimensions.xs),
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

/**
 * This wrapper works like DebtSummary. It builds the summary content from the precomputed result
 * and the debt, then invokes it in the receiving column.
 */
@Composable
private fun ColumnScope.PlanSummaryCard(context: Context, result: DebtCalculationResult, debt: Debt) =
    PlanSummaryCardContent(context, result, debt)(this)

/**
 * The row card is invoked with the item scope and the row's index. Its own onCancelPayment is
 * passed along with onRequestCancel, which routes a cancel request back to the sheet's
 * confirmation dialog.
 */
@Composable
private fun LazyItemScope.ScheduleItem(
    index: Int,
    row: AmortizationRow,
    debt: Debt,
    onCancelPayment: ((Payment) -> Unit)?,
    context: Context,
    onRequestCancel: (Payment) -> Unit
) = ScheduleRowCard(
    row, debt, onCancelPayment, onRequestCancel, context
)(this, index)
