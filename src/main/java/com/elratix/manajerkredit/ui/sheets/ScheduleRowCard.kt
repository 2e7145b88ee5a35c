/*
 * Wraps one amortization row in a card whose look depends on whether its list index falls below
 * the debt's paid installment count. Paid rows get no elevation, the secondary container color and
 * a 0.45 alpha that the content applies. Unpaid rows get 1 dp elevation, surfaceVariant and full
 * opacity. ScheduleRowCardContent draws the body and receives the cancel callbacks unchanged.
 */
package com.elratix.manajerkredit.ui.sheets

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elratix.manajerkredit.core.design.SnrCard
import com.elratix.manajerkredit.core.util.AmortizationRow
import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.domain.model.Payment

/** Render one amortization row. */
class ScheduleRowCard(
    private val row: AmortizationRow,
    private val debt: Debt,
    private val onCancelPayment: ((Payment) -> Unit)?,
    private val onRequestCancel: (Payment) -> Unit,
    private val context: Context,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // This treats list index order as installment order. With paidInstallments 3, indices 0, 1
        // and 2 count as paid.
        val isPaid = index < debt.paidInstallments
        val paidAlpha = if (isPaid) 0.45f else 1f
        SnrCard(
            modifier = Modifier.fillMaxWidth(),
            elevation = CardDefaults.cardElevation(defaultElevation = if (isPaid) 0.dp else 1.dp),
            cornerRadius = 12.dp,
            colors = CardDefaults.cardColors(
                containerColor = if (isPaid) {
                    MaterialTheme.colorScheme.secondaryContainer
                } else {
                    MaterialTheme.colorScheme.surfaceVariant
                },
            ),
            content = { ScheduleRowCardContent(
                row,
                isPaid,
                paidAlpha,
                onCancelPayment,
                debt,
                onRequestCancel,
                context,
            )(this) },
        )
    }
}
