/*
 * Draws the calculator result inside a primary-container card: a heading, the monthly installment
 * in large bold type, a per-month caption, then total payment and total interest rows. The three
 * amounts come from MutableLongState holders owned by the caller. Each is formatted by
 * CurrencyFormatter with the given Context.
 */
package com.elratix.manajerkredit.ui.sheets

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.core.theme.Dimensions
import com.elratix.manajerkredit.core.util.CurrencyFormatter

// Card content with the calculated monthly installment, total payment and total interest.
internal class CalculatorResultCardContent(
    private val context: Context,
    private val monthlyPaymentState: MutableLongState,
    private val totalPaymentState: MutableLongState,
    private val totalInterestState: MutableLongState,
) {
    /**
     * Each longValue is read during composition, so the card recomposes whenever the caller writes
     * a new amount into any of the three states.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Column(modifier = Modifier.padding(Dimensions.md)) {
            Text(
                text = stringResource(R.string.calculator_result),
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.onPrimaryContainer,
            )
            Text(
                text = CurrencyFormatter.format(context, monthlyPaymentState.longValue),
                style = MaterialTheme.typography.headlineMedium,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onPrimaryContainer,
            )
            Text(
                text = stringResource(R.string.calculator_per_month),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onPrimaryContainer,
            )
            // InfoRow is the shared label-value row from DebtDetailSheet.kt, so these lines match
            // the debt information card.
            InfoRow(stringResource(R.string.calculator_total_payment), CurrencyFormatter.format(context, totalPaymentState.longValue))
            InfoRow(stringResource(R.string.calculator_total_interest), CurrencyFormatter.format(context, totalInterestState.longValue))
        }
    }
}
