/*
 * Shows one tertiary-colored label line inside a card column, giving the debt's calculation method
 * name placed into the plan_method_label format string.
 */
package com.elratix.manajerkredit.ui.sheets

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.core.theme.Dimensions
import com.elratix.manajerkredit.domain.model.Debt

/** Card content showing which calculation method the plan uses. */
internal class PlanMethodCardContent(
    private val debt: Debt,
) {

    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // displayName is passed as the format argument, so the resource string needs a placeholder
        // for it.
        Text(
            text = stringResource(R.string.plan_method_label, debt.calculationMethod.displayName),
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.tertiary,
            modifier = Modifier.padding(Dimensions.sm),
        )
    }
}
