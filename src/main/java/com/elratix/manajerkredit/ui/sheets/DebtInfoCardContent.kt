/*
 * Fills the debt detail card with four rows split by dividers: interest rate, monthly installment,
 * remaining balance and status. Every value is read from the given Debt except the remaining
 * balance, which DebtCalculator derives on each composition.
 */
package com.elratix.manajerkredit.ui.sheets

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.core.design.SnrDivider
import com.elratix.manajerkredit.core.theme.Dimensions
import com.elratix.manajerkredit.core.util.CurrencyFormatter
import com.elratix.manajerkredit.core.util.DebtCalculator
import com.elratix.manajerkredit.domain.model.Debt

// Card content listing interest, installment, remaining amount and status of a debt
internal class DebtInfoCardContent(
    private val debt: Debt,
    private val context: Context
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Column(
            modifier = Modifier.padding(Dimensions.md)
        ) {
            // The rate is printed as stored, so 12.5 becomes "12.5% / year".
            InfoRow(
                stringResource(R.string.debt_detail_interest_label),
                "${debt.interestRate}% / year"
            )
            SnrDivider()
            // The formatted installment is the argument of the debt_monthly_label string resource.
            InfoRow(
                stringResource(R.string.debt_detail_installment_label),
                stringResource(R.string.debt_monthly_label, CurrencyFormatter.format(context, debt.monthlyPayment))
            )
            SnrDivider()
            // The remaining balance is not a field of Debt. It is recomputed from amount, rate,
            // tenure, paid installments and method, so it follows paidInstallments.
            InfoRow(
                stringResource(R.string.debt_detail_remaining_label),
                CurrencyFormatter.format(context, DebtCalculator.calculate(debt.amount, debt.interestRate, debt.tenureMonths, debt.paidInstallments, debt.calculationMethod).remainingBalance)
            )
            SnrDivider()
            InfoRow(stringResource(R.string.debt_detail_status_label), debt.status.displayName)
        }
    }
}
