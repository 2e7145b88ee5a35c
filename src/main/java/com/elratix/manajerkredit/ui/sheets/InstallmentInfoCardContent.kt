/*
 * Renders the one-line installment summary on the add-debt form's card: an icon and a sentence
 * built from the add_debt_installment_info template. The template receives the currency symbol
 * joined to the monthly payment text, the per-month word and the selected calculation method's
 * name, all read from the form's UiState.
 */
package com.elratix.manajerkredit.ui.sheets

import android.content.Context

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoGraph
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.core.theme.Dimensions
import com.elratix.manajerkredit.data.AppSettingKeys

/**
 * Holds the State rather than a snapshot, so reading value inside invoke makes this card recompose
 * when the form state changes.
 */
internal class InstallmentInfoCardContent(
    private val context: Context,
    private val uiState: State<AddDebtUiState>,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Row(
            modifier = Modifier.padding(Dimensions.md),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Decorative icon: the null contentDescription keeps it out of accessibility
            // announcements.
            Icon(
                imageVector = Icons.Default.AutoGraph,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.onPrimaryContainer,
            )
            Spacer(modifier = Modifier.width(Dimensions.sm))
            // The symbol from AppSettingKeys is joined to the monthlyPayment string as it is, with
            // no formatting. For example, "$" and "1500000" give "$1500000".
            Text(
                text =
                    stringResource(
                        R.string.add_debt_installment_info,
                        AppSettingKeys.getCurrencySymbol(context) + uiState.value.monthlyPayment,
                        stringResource(R.string.per_month),
                        stringResource(uiState.value.calculationMethod.displayNameResId),
                    ),
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
