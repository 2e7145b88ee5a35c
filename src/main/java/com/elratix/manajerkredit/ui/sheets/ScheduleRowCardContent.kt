/*
 * Lays out the body of one schedule card. A header row holds the month label, a paid or planned
 * badge and an optional cancel button. Below it, a row of four amount cells shows installment,
 * principal, interest and remaining balance. The paid flag and the alpha come from
 * ScheduleRowCard. A tap on cancel reaches onRequestCancel through RequestInstallmentCancel, while
 * onCancelPayment is only checked for null to decide whether the button appears.
 */
package com.elratix.manajerkredit.ui.sheets

import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.core.design.BadgeVariant
import com.elratix.manajerkredit.core.design.StatusBadge
import com.elratix.manajerkredit.core.theme.Dimensions
import com.elratix.manajerkredit.core.util.AmortizationRow
import com.elratix.manajerkredit.core.util.CurrencyFormatter
import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.domain.model.Payment

/** Card body of one schedule row: month, amounts, paid or planned badge and, when paid, a cancel action. */
internal class ScheduleRowCardContent(
    private val row: AmortizationRow,
    private val isPaid: Boolean,
    private val paidAlpha: Float,
    private val onCancelPayment: ((Payment) -> Unit)?,
    private val debt: Debt,
    private val onRequestCancel: (Payment) -> Unit,
    private val context: Context,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // The alpha applies to the whole column, so on paid rows the badge and the cancel button
        // fade along with the amounts.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Dimensions.md)
                .alpha(paidAlpha),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "${stringResource(R.string.plan_month_header)} ${row.month}",
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.SemiBold,
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Paid rows use the Paid badge variant and planned rows the Custom variant,
                    // each with its own string resource.
                    StatusBadge(
                        text = stringResource(if (isPaid) R.string.plan_paid_badge else R.string.plan_planned_badge),
                        variant = if (isPaid) BadgeVariant.Paid else BadgeVariant.Custom,
                    )
                    // The button appears only on paid rows, and only when the caller supplied
                    // onCancelPayment.
                    if (isPaid && onCancelPayment != null) {
                        // The click listener is a RequestInstallmentCancel instance. It passes
                        // onRequestCancel a Payment built from the debt id, with row.month as the
                        // installment number.
                        IconButton(onClick = RequestInstallmentCancel(debt, row, onRequestCancel)) {
                            Icon(Icons.Default.Close, contentDescription = stringResource(R.string.payment_cancel_confirm))
                        }
                    }
                }
            }
            // SpaceBetween spreads the four cells from edge to edge with equal gaps between them.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                SummaryCell(CurrencyFormatter.format(context, row.payment), stringResource(R.string.plan_installment_header))
                SummaryCell(CurrencyFormatter.format(context, row.principalPortion), stringResource(R.string.plan_principal_header))
                SummaryCell(CurrencyFormatter.format(context, row.interestPortion), stringResource(R.string.plan_interest_header))
                SummaryCell(CurrencyFormatter.format(context, row.remainingBalance), stringResource(R.string.plan_remaining_header))
            }
        }
    }
}
