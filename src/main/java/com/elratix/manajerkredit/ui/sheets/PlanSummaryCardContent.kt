/*
 * Fills a summary card with two rows of three cells, separated by thin dividers. The top row shows
 * totals from the calculation result: total payment, total interest and remaining balance. The
 * bottom row shows the debt's principal, plus the interest and payment totals of the installments
 * already paid. Those two totals are read from the first paidInstallments rows of the amortization
 * schedule. Every value goes through CurrencyFormatter with the stored Context.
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
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.core.theme.Dimensions
import com.elratix.manajerkredit.core.util.CurrencyFormatter
import com.elratix.manajerkredit.core.util.DebtCalculationResult
import com.elratix.manajerkredit.domain.model.Debt

/** Card content with the plan totals and the amounts paid so far. */
internal class PlanSummaryCardContent(
    private val context: Context,
    private val result: DebtCalculationResult,
    private val debt: Debt,
) {

    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Dimensions.md),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // SpaceEvenly gives the three cells and the two dividers equal gaps across the full
            // width.
            Row(
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top,
                modifier = Modifier.fillMaxWidth(),
            ) {
                SummaryCell(
                    value = CurrencyFormatter.format(context, result.totalPayment),
                    label = stringResource(id = R.string.plan_summary_total),
                )
                SummaryDivider()
                SummaryCell(
                    value = CurrencyFormatter.format(context, result.totalInterest),
                    label = stringResource(id = R.string.plan_summary_interest),
                )
                SummaryDivider()
                SummaryCell(
                    value = CurrencyFormatter.format(context, result.remainingBalance),
                    label = stringResource(id = R.string.plan_summary_remaining),
                )
            }

            Spacer(modifier = Modifier.height(Dimensions.sm))

            // The divider uses outlineVariant at 30 percent alpha, so it reads fainter than that
            // color at full strength.
            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.3f))

            Spacer(modifier = Modifier.height(Dimensions.sm))

            Row(
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // The principal comes from the debt itself, not from the calculation result.
                SummaryCell(
                    value = CurrencyFormatter.format(context, debt.amount),
                    label = stringResource(id = R.string.plan_summary_total_principal),
                )
                SummaryDivider()
                // Interest covered by the installments already paid
                SummaryCell(
                    value = CurrencyFormatter.format(
                        context,
                        if (debt.paidInstallments > 0) {
                            // take returns at most the schedule's size, so a paid count larger
                            // than the schedule sums every row. Example: paidInstallments 2 with
                            // interest portions 100000 and 95000 shows 195000.
                            result.amortizationSchedule.take(debt.paidInstallments).sumOf { it.interestPortion }
                        } else {
                            // The guard also covers negative counts, for which take would throw
                            // IllegalArgumentException, so zero or less shows 0.
                            0L
                        },
                    ),
                    label = stringResource(id = R.string.plan_summary_interest),
                )
                SummaryDivider()
                SummaryCell(
                    value = CurrencyFormatter.format(
                        context,
                        if (debt.paidInstallments > 0) {
                            // This takes the same first rows as the interest cell but sums the
                            // payment column instead of the interest column.
                            result.amortizationSchedule.take(debt.paidInstallments).sumOf { it.payment }
                        } else {
                            0L
                        },
                    ),
                    label = stringResource(id = R.string.plan_summary_paid),
                )
            }
        }
    }
}
