package com.elratix.manajerkredit.ui.payoff

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.core.design.SnrCard
import com.elratix.manajerkredit.core.theme.Dimensions
import com.elratix.manajerkredit.core.util.CurrencyFormatter

/**
 * One ranked debt: the priority badge, lender, category and rate, the monthly payment, the amount
 * and the total payment with interest. Priority 1 (pay first) is highlighted.
 */
internal class RankedDebtItem(
    private val items: List<PrioritizedDebt>,
    private val context: Context,
    private val index: Int,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val item = items[index]
        val debt = item.debt
        SnrCard(
            modifier = Modifier.fillMaxWidth(),
            containerColor =
                if (item.priority == 1) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surface,
        ) {
            Row(
                modifier = Modifier.padding(Dimensions.md),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier.size(32.dp).background(MaterialTheme.colorScheme.primary, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = item.priority.toString(),
                        color = MaterialTheme.colorScheme.onPrimary,
                        fontWeight = FontWeight.Bold,
                    )
                }
                Spacer(Modifier.width(Dimensions.sm))
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = debt.lenderName,
                        style = MaterialTheme.typography.titleSmall,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Text(
                        text = stringResource(debt.category.localizedResId) + " · " + debt.interestRate + "%",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    Text(
                        text = stringResource(R.string.debt_monthly_label, CurrencyFormatter.format(context, debt.monthlyPayment)),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                Column(horizontalAlignment = Alignment.End) {
                    Text(
                        text = CurrencyFormatter.format(context, debt.amount),
                        style = MaterialTheme.typography.titleSmall,
                        fontWeight = FontWeight.Bold,
                    )
                    Text(
                        text = stringResource(R.string.calculator_total_payment),
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    Text(
                        text = CurrencyFormatter.format(context, item.totalPaymentWithInterest),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}
