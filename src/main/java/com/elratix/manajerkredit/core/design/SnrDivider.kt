/*
 * Draws a horizontal rule at the theme's thin border thickness. By default it is tinted with the
 * tertiary container color at 40% opacity, and callers can override both the color and the
 * modifier.
 */
package com.elratix.manajerkredit.core.design

import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.elratix.manajerkredit.core.theme.Dimensions

@Composable
fun SnrDivider(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.tertiaryContainer.copy(alpha = 0.4f),
) {
    HorizontalDivider(
        modifier = modifier,
        thickness = Dimensions.borderThin,
        color = color,
    )
}
