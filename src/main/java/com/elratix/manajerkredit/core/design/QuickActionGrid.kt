/*
 * Lays out quick actions as one horizontal row of icon buttons with captions. Each entry becomes a
 * fixed-width column holding a tinted IconButton, a small gap and a one-line label. The row
 * spreads these columns evenly across the padded width. Tints depend on list position, so
 * reordering entries changes their colors.
 */
package com.elratix.manajerkredit.core.design

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.elratix.manajerkredit.core.theme.Dimensions
import com.elratix.manajerkredit.core.theme.SnrColor

@Composable
fun QuickActionGrid(
    actions: List<QuickAction>,
    columns: Int = 4,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = Dimensions.md),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        // Only the first `columns` entries are drawn, all in this one row, and the rest are
        // dropped. Zero gives an empty row, and a negative value makes take throw.
        actions.take(columns).forEachIndexed { index, action ->
            val containerColor = when (index % 4) {
                0 -> SnrColor.primaryAlpha(0.8f)
                1 -> SnrColor.secondaryAlpha(0.7f)
                2 -> SnrColor.tertiaryAlpha(0.6f)
                else -> MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.9f)
            }
            // Keep this in step with containerColor: white goes over the brand tints, and
            // onPrimaryContainer goes over primaryContainer.
            val contentColor = when (index % 4) {
                0 -> Color.White
                1 -> Color.White
                2 -> Color.White
                else -> MaterialTheme.colorScheme.onPrimaryContainer
            }

            // The fixed width keeps the columns equal, so a long label is cut to one line instead
            // of widening its column.
            Column(
                modifier = Modifier.width(72.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                IconButton(
                    modifier = Modifier.size(48.dp),
                    colors = IconButtonDefaults.iconButtonColors(
                        containerColor = containerColor,
                        contentColor = contentColor
                    ),
                    onClick = action.onClick
                ) {
                    // The label doubles as the content description, so the button is announced by
                    // its caption.
                    Icon(
                        imageVector = action.icon,
                        contentDescription = action.label,
                        modifier = Modifier.size(24.dp)
                    )
                }

                Spacer(modifier = Modifier.height(Dimensions.xs))

                Text(
                    text = action.label,
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1
                )
            }
        }
    }
}
