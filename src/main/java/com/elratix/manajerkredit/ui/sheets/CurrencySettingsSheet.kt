/*
 * Shows a bottom sheet where the user picks one currency from AppSettingKeys.currencies. The
 * stored currency seeds a local selection state, and each row is highlighted when its code matches
 * that state. Tapping a row updates the selection and saves the choice at once, so there is no
 * confirm step and dismissing the sheet keeps the last tap. Below the list, a preview line shows
 * a fixed amount as the stored currency writes it.
 */
package com.elratix.manajerkredit.ui.sheets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.core.design.SnrBottomSheet
import com.elratix.manajerkredit.core.theme.Dimensions
import com.elratix.manajerkredit.core.util.CurrencyFormatter
import com.elratix.manajerkredit.data.AppSettingKeys

@Composable
fun CurrencySettingsSheet(sheetState: SheetState, onDismiss: () -> Unit) {
    val context = LocalContext.current
    // Read once when the sheet enters composition; remember keeps this value across
    // recompositions, so later changes to the stored setting are not picked up here.
    val currentCurrency = remember { AppSettingKeys.getCurrency(context) }
    // This local state only drives the highlight; the saved setting is written separately in the
    // click handler.
    var selectedCode by remember { mutableStateOf(currentCurrency) }

    SnrBottomSheet(sheetState, onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimensions.md)
                .padding(bottom = Dimensions.xxl)
        ) {
            Text(
                stringResource(R.string.currency_settings_title),
                style = MaterialTheme.typography.headlineMedium,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(vertical = Dimensions.md)
            )

            // A row is highlighted only when its code equals selectedCode, so if the stored code
            // matches no entry, no row shows as selected.
            AppSettingKeys.currencies.forEach { cur ->
                val isSelected = cur.code == selectedCode
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 0.dp, vertical = 4.dp)
                        .clickable {
                            // The state is set first so the highlight moves on this tap; the code
                            // and its symbol are then saved together, keeping the two settings
                            // paired.
                            selectedCode = cur.code
                            AppSettingKeys.setCurrency(context, cur.code, cur.symbol)
                        },
                    shape = RoundedCornerShape(Dimensions.md),
                    color = if (isSelected) MaterialTheme.colorScheme.primaryContainer
                    else MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.3f)
                ) {
                    Row(
                        modifier = Modifier.padding(Dimensions.md),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(cur.code, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                        Spacer(Modifier.width(Dimensions.sm))
                        Text("(${cur.symbol})", style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
                        // The weighted spacer takes the remaining width, so the check icon sits at
                        // the row's far end.
                        Spacer(Modifier.weight(1f))
                        if (isSelected) {
                            // The icon has a null content description, so screen readers get no
                            // spoken cue for the selected row.
                            Icon(Icons.Filled.CheckCircle, null, Modifier.size(Dimensions.lg), tint = Color(0xFF10B981))
                        }
                    }
                }
            }

            Spacer(Modifier.height(Dimensions.md))

            // Preview of how amounts are written with the stored currency
            val preview = CurrencyFormatter.format(context, 1_000_000L)
            // The preview is not state itself; it is rebuilt when the selectedCode change
            // recomposes this block.
            Text(
                preview,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}
