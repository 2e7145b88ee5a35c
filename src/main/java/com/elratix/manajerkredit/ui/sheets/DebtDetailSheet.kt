/*
 * Shows one debt in a bottom sheet: lender, amount and status badge, an information card, three
 * action buttons and the payment history. Pay and plan go straight to the caller's callbacks.
 * Delete first sets a local flag that shows a confirmation dialog, and only that dialog's confirm
 * calls onDeleteDebt. InfoRow, defined here, is the label-value row reused by card contents in
 * this package.
 */
package com.elratix.manajerkredit.ui.sheets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.core.design.BadgeVariant
import com.elratix.manajerkredit.core.design.ButtonVariant
import com.elratix.manajerkredit.core.design.SnrBottomSheet
import com.elratix.manajerkredit.core.design.SnrButton
import com.elratix.manajerkredit.core.design.SnrCard
import com.elratix.manajerkredit.core.design.SnrDialog
import com.elratix.manajerkredit.core.design.StatusBadge
import com.elratix.manajerkredit.core.theme.Dimensions
import com.elratix.manajerkredit.core.util.CurrencyFormatter
import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.domain.model.DebtStatus
import com.elratix.manajerkredit.domain.model.Payment

/** Debt header, information card, actions (pay, plan, delete after a confirm) and its payments. */
@Composable
fun DebtDetailSheet(
    sheetState: SheetState,
    debt: Debt,
    payments: List<Payment>,
    onDismiss: () -> Unit,
    onMakePayment: () -> Unit,
    onDeleteDebt: () -> Unit,
    onViewPlan: () -> Unit
) {
    val context = LocalContext.current
    // This is the only state the sheet owns. It lives in remember, so a pending confirmation is
    // dropped if the sheet leaves composition.
    var showDeleteDialog by remember { mutableStateOf(false) }

    SnrBottomSheet(sheetState = sheetState, onDismiss = onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimensions.md)
                .padding(bottom = Dimensions.xxl)
        ) {
            Text(debt.lenderName, style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold)
            Text(
                CurrencyFormatter.format(context, debt.amount),
                style = MaterialTheme.typography.titleLarge,
                color = MaterialTheme.colorScheme.primary
            )
            // The when is an argument expression, so it must cover every DebtStatus. A new status
            // will not compile until it gets a badge variant here.
            StatusBadge(
                text = debt.status.displayName,
                variant = when (debt.status) {
                    DebtStatus.LUNAS -> BadgeVariant.Paid
                    DebtStatus.OVERDUE -> BadgeVariant.Overdue
                    DebtStatus.DICICIL -> BadgeVariant.Installment
                    DebtStatus.BELUM_LUNAS -> BadgeVariant.Custom
                }
            )

            Text(
                stringResource(R.string.debt_detail_info),
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(vertical = Dimensions.sm)
            )
            SnrCard(modifier = Modifier.fillMaxWidth()) {
                // The card body is a separate class, called with the card's ColumnScope and the
                // same context as the header.
                DebtInfoCardContent(debt, context)(this)
            }

            Spacer(Modifier.height(Dimensions.md))
            // The pay and plan buttons only forward taps. The sheet neither closes nor changes its
            // own state.
            SnrButton(text = stringResource(R.string.debt_pay_button), onClick = onMakePayment, fullWidth = true)
            SnrButton(
                text = stringResource(R.string.debt_detail_plan_button),
                onClick = onViewPlan,
                variant = ButtonVariant.Outlined,
                fullWidth = true
            )
            // Delete does not act at once; it only raises the flag that shows the dialog below.
            SnrButton(
                text = stringResource(R.string.debt_detail_delete),
                onClick = { showDeleteDialog = true },
                variant = ButtonVariant.Text,
                fullWidth = true,
                tint = MaterialTheme.colorScheme.error
            )

            Text(
                stringResource(R.string.debt_detail_payment_history),
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(vertical = Dimensions.sm)
            )
            // An empty list shows a placeholder text instead of a LazyColumn with no rows.
            if (payments.isEmpty()) {
                Text(
                    stringResource(R.string.debt_detail_no_payments),
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            } else {
                // Capped at 300dp, so a long history scrolls within that height instead of
                // stretching the sheet.
                LazyColumn(modifier = Modifier.heightIn(max = 300.dp)) {
                    // Rows are addressed by index. The content type is built from the payments
                    // list, and no keys are given, so rows are identified by position.
                    items(
                        payments.size,
                        contentType = ItemContentType(
                            NullContentType,
                            payments
                        )
                    ) {
                        // Renders the payment at this index of the same list given to the content
                        // type.
                        PaidInstallmentItem(payments, context)(this, it)
                    }
                }
            }
        }
    }

    // Confirming clears the flag before onDeleteDebt runs, so the dialog is already gone when the
    // caller acts on the deletion.
    if (showDeleteDialog) {
        SnrDialog(
            title = stringResource(R.string.delete_confirm_title),
            text = stringResource(R.string.delete_confirm_message),
            confirmText = stringResource(R.string.action_delete),
            onConfirm = {
                showDeleteDialog = false
                onDeleteDebt()
            },
            dismissText = stringResource(R.string.action_cancel),
            onDismiss = { showDeleteDialog = false }
        )
    }
}

/** One label and value line of the information card. */
@Composable
internal fun InfoRow(label: String, value: String) {
    // The muted label sits on the left and the semibold value on the right. SpaceBetween pushes
    // them apart across the full width.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = Dimensions.sm),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
        Text(value, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyMedium)
    }
}
