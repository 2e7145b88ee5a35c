/*
 * Shows a bottom sheet listing a debt's payments, narrowed by a single-choice period chip group,
 * with an edit button and a cancel button on each row. The selected period index and the payment
 * awaiting cancellation are the only local state, and remember keeps both across recompositions.
 * The payment list is filtered through inPeriod again on every recomposition, so new input from
 * the caller shows at once. Edit goes straight to onEditPayment. Cancel first sets
 * paymentToCancel, which opens a confirmation dialog drawn after the sheet, and only confirming
 * calls onCancelPayment.
 */
package com.elratix.manajerkredit.ui.sheets

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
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
import com.elratix.manajerkredit.core.design.ChipSelectMode
import com.elratix.manajerkredit.core.design.SnrBottomSheet
import com.elratix.manajerkredit.core.design.SnrChipGroup
import com.elratix.manajerkredit.core.design.SnrDialog
import com.elratix.manajerkredit.core.design.SnrDivider
import com.elratix.manajerkredit.core.theme.Dimensions
import com.elratix.manajerkredit.core.util.CurrencyFormatter
import com.elratix.manajerkredit.core.util.DateFormatter
import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.domain.model.Payment
import java.util.Calendar
import java.util.Date

/**
 * The payments of a debt, filtered by period (all, this month, last 3 months, this year), each
 * with an edit action and a cancel action that asks first.
 */
@Composable
fun PaymentHistorySheet(
    sheetState: SheetState,
    debt: Debt,
    payments: List<Payment>,
    onDismiss: () -> Unit,
    onEditPayment: (Payment) -> Unit,
    onCancelPayment: (Payment) -> Unit
) {
    val context = LocalContext.current
    // The labels are resolved in this fixed order, and their positions are the period codes that
    // inPeriod reads: 0 all, 1 month, 2 three months, 3 year.
    val periods = listOf(
        R.string.payment_history_filter_all,
        R.string.payment_history_filter_month,
        R.string.payment_history_filter_3months,
        R.string.payment_history_filter_year
    ).map { stringResource(it) }
    // This starts at 0, so the sheet opens showing every payment.
    var period by remember { mutableIntStateOf(0) }
    var paymentToCancel by remember { mutableStateOf<Payment?>(null) }
    // Example: with period 1 in May, a payment dated in April of the same year is dropped and one
    // dated in May is kept.
    val shown = payments.filter { inPeriod(it.paymentDate, period) }

    SnrBottomSheet(sheetState = sheetState, onDismiss = onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimensions.md)
                .padding(bottom = Dimensions.xxl)
        ) {
            Text(
                stringResource(R.string.payment_history_title),
                style = MaterialTheme.typography.headlineMedium,
                modifier = Modifier.padding(top = Dimensions.md)
            )
            Text(
                debt.lenderName,
                style = MaterialTheme.typography.titleMedium,
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier.padding(bottom = Dimensions.sm)
            )
            // A chosen label is mapped back to its index with indexOf. An empty selection set
            // leaves period unchanged, because firstOrNull yields null.
            SnrChipGroup(
                items = periods,
                selected = setOf(periods[period]),
                onSelectionChanged = { set -> set.firstOrNull()?.let { period = periods.indexOf(it) } },
                mode = ChipSelectMode.Single
            )
            // The empty message covers both cases: no payments at all, and none inside the chosen
            // period.
            if (shown.isEmpty()) {
                Text(
                    stringResource(R.string.payment_history_empty),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(vertical = Dimensions.md)
                )
            } else {
                // The list is capped at 400 dp tall and scrolls within that height once the rows
                // exceed it.
                LazyColumn(modifier = Modifier.heightIn(max = 400.dp)) {
                    items(shown) { payment ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Weight 1 gives the text column all the space left after the amount
                            // and the two icon buttons, so long notes wrap instead of pushing the
                            // buttons off.
                            Column(modifier = Modifier.weight(1f).padding(vertical = Dimensions.xs)) {
                                Text(
                                    "${stringResource(R.string.payment_installment_number)} ${payment.installmentNumber}",
                                    fontWeight = FontWeight.Medium
                                )
                                Text(
                                    DateFormatter.formatId(payment.paymentDate),
                                    style = MaterialTheme.typography.bodySmall,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant
                                )
                                // Notes that are blank, including whitespace-only ones, are not
                                // shown.
                                if (payment.notes.isNotBlank()) {
                                    Text(payment.notes, style = MaterialTheme.typography.bodySmall)
                                }
                            }
                            Text(CurrencyFormatter.format(context, payment.amount), fontWeight = FontWeight.SemiBold)
                            IconButton(onClick = { onEditPayment(payment) }) {
                                Icon(Icons.Default.Edit, contentDescription = stringResource(R.string.payment_edit_title))
                            }
                            // This only records the payment. Nothing is cancelled until the dialog
                            // is confirmed.
                            IconButton(onClick = { paymentToCancel = payment }) {
                                Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.payment_cancel_confirm))
                            }
                        }
                        SnrDivider()
                    }
                }
            }
        }
    }

    // The dialog sits outside SnrBottomSheet, appears whenever paymentToCancel is set and closes
    // when it is cleared. Confirm clears the state before it calls onCancelPayment, so the dialog
    // closes whatever the caller then does with the list.
    paymentToCancel?.let { payment ->
        SnrDialog(
            title = stringResource(R.string.payment_cancel_confirm),
            text = stringResource(R.string.payment_delete_confirm),
            confirmText = stringResource(R.string.action_confirm),
            onConfirm = {
                paymentToCancel = null
                onCancelPayment(payment)
            },
            dismissText = stringResource(R.string.action_cancel),
            onDismiss = { paymentToCancel = null }
        )
    }
}

/** Period 0 is all, 1 this calendar month, 2 the last three months up to now, 3 this calendar year. */
private fun inPeriod(date: Date, period: Int): Boolean {
    // Period 2 below mutates now, so sameYear is computed first, against the unchanged current
    // time.
    val now = Calendar.getInstance()
    val paid = Calendar.getInstance().apply { time = date }
    val sameYear = paid.get(Calendar.YEAR) == now.get(Calendar.YEAR)
    return when (period) {
        // Year and month must both match, because MONTH alone repeats every year. For example,
        // March of last year fails.
        1 -> sameYear && paid.get(Calendar.MONTH) == now.get(Calendar.MONTH)
        // This keeps dates no earlier than the same instant three months back. For example, now at
        // 15 May 10:00 gives a cutoff of 15 Feb 10:00, and Calendar clamps 31 May to the last day
        // of February. Dates after now also pass.
        2 -> !date.before(now.apply { add(Calendar.MONTH, -3) }.time)
        3 -> sameYear
        else -> true
    }
}
