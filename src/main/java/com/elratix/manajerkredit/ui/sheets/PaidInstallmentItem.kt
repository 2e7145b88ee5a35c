/*
 * Draws one row of a paid-installments list: the installment number and formatted payment date on
 * the left, the formatted amount and a paid badge on the right, then a divider. The class holds
 * the whole payment list and the Context, and each call picks its payment by index, so one
 * instance can serve every index of a lazy list.
 */
package com.elratix.manajerkredit.ui.sheets

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.core.design.BadgeVariant
import com.elratix.manajerkredit.core.design.SnrDivider
import com.elratix.manajerkredit.core.design.StatusBadge
import com.elratix.manajerkredit.core.theme.Dimensions
import com.elratix.manajerkredit.core.util.CurrencyFormatter
import com.elratix.manajerkredit.core.util.DateFormatter
import com.elratix.manajerkredit.domain.model.Payment

/** Renders one paid installment of the debt, followed by a divider. */
class PaidInstallmentItem(
    private val items: List<Payment>,
    private val context: Context
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie in 0 until items.size. Nothing here checks it, so any other value
        // throws IndexOutOfBoundsException.
        val payment = items[index]
        // SpaceBetween pushes the text column to the start and the amount group to the end of the
        // full-width row, and the vertical xs padding spaces rows apart.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = Dimensions.xs),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    "Month ${payment.installmentNumber}",
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyMedium
                )
                Text(
                    DateFormatter.formatId(payment.paymentDate),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The amount is formatted through the Context held by the class, not one read from
                // the composition.
                Text(
                    CurrencyFormatter.format(context, payment.amount),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(Modifier.width(Dimensions.sm))
                // The badge text comes from a string resource and uses the Paid variant on every
                // row, since only paid payments are listed here.
                StatusBadge(stringResource(R.string.status_paid), BadgeVariant.Paid)
            }
        }
        // The divider is emitted after the Row on every call, so it follows every row, the last
        // one included.
        SnrDivider()
    }
}
