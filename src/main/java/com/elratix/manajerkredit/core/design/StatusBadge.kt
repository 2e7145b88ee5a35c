/*
 * Draws a small rounded label whose colour is picked from the variant. The three fixed variants
 * map to SnrColor status colours, and only Custom uses the caller's color. That one colour is used
 * twice: faintly as the background fill and at full strength for the text.
 */
package com.elratix.manajerkredit.core.design

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.elratix.manajerkredit.core.theme.Dimensions
import com.elratix.manajerkredit.core.theme.SnrColor

@Composable
fun StatusBadge(
    text: String,
    variant: BadgeVariant = BadgeVariant.Custom,
    color: Color = MaterialTheme.colorScheme.primary,
    modifier: Modifier = Modifier,
) {
    // The color argument is ignored unless the variant is Custom; for example, Overdue always
    // resolves to SnrColor.statusDanger.
    val badgeColor = when (variant) {
        BadgeVariant.Paid -> SnrColor.statusActive
        BadgeVariant.Installment -> SnrColor.statusInfo
        BadgeVariant.Overdue -> SnrColor.statusDanger
        BadgeVariant.Custom -> color
    }

    Surface(
        modifier = modifier,
        shape = MaterialTheme.shapes.small,
        color = badgeColor.copy(alpha = 0.12f),
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = Dimensions.sm, vertical = 2.dp),
            color = badgeColor,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}
