/*
 * Renders the body of a payoff strategy card, picking its text by the shared tab index: index 0
 * shows the snowball description and total months, and any other index shows the avalanche ones.
 * Both inputs are Compose State holders owned by the caller. Reading their values inside the
 * composable makes this row recompose when the tab or the UI state changes. The caller invokes the
 * object like a function from within a ColumnScope.
 */
package com.elratix.manajerkredit.ui.payoff

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.core.theme.Dimensions

/**
 * Card body: info icon next to the strategy description and its estimated duration.
 */
internal class PayoffStrategyCardContent(
    private val selectedTab: MutableState<Int>,
    private val uiState: State<PayoffStrategyUiState>,
) {
    /**
     * Runs on each composition, so the tab index and month totals are read fresh every time rather
     * than cached in the object.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Row(
            modifier = Modifier.padding(Dimensions.md),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement =
                Arrangement.Start,
        ) {
            // A null content description marks the icon as decorative, so accessibility services
            // skip it and rely on the text beside it.
            Icon(
                imageVector = Icons.Default.Info,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.onPrimaryContainer,
            )
            Spacer(Modifier.width(Dimensions.sm))
            Column(
                verticalArrangement =
                    Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text =
                        stringResource(
                            if (selectedTab.value == 0) {
                                R.string.strategy_snowball_desc
                            } else {
                                R.string.strategy_avalanche_desc
                            },
                        ),
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.SemiBold,
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                )

                // The same tab rule as the description picks which month total to show, so the two
                // texts always match.
                val estMonths =
                    if (selectedTab.value == 0) {
                        uiState.value.snowballTotalMonths
                    } else {
                        uiState.value.avalancheTotalMonths
                    }
                // Years and months from one year on, plain months below that
                val estText =
                    if (estMonths >= 12) {
                        // For example, 30 months gives 30 / 12 = 2 years and 30 % 12 = 6 months,
                        // and exactly 12 gives 1 and 0.
                        stringResource(R.string.strategy_duration, estMonths / 12, estMonths % 12)
                    } else {
                        // Covers 0 to 11 months, and any negative total also lands here.
                        stringResource(R.string.strategy_duration_months, estMonths)
                    }
                // The label gets both the raw month count and the formatted duration as format
                // arguments, and alpha 0.7 dims it below the description.
                Text(
                    text = stringResource(R.string.strategy_est_months, estMonths, estText),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.7f),
                )
            }
        }
    }
}
