/*
 * Draws a floating action button tinted with the theme's primary colour, faded by containerAlpha
 * (0.85 leaves it slightly see-through), with onPrimary content and the large theme shape in both
 * forms.
 */
package com.elratix.manajerkredit.core.design

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

@Composable
fun SnrFAB(
    icon: ImageVector = Icons.Default.Add,
    onClick: () -> Unit,
    label: String? = null,
    containerAlpha: Float = 0.85f, // default agar FAB sedikit semi-transparan
    modifier: Modifier = Modifier
) {
    // A non-null label, even an empty one, selects the extended button with text.
    if (label != null) {
        ExtendedFloatingActionButton(
            onClick = onClick,
            modifier = modifier,
            icon = { Icon(icon, label) },
            text = { Text(label, style = MaterialTheme.typography.labelLarge) },
            containerColor = MaterialTheme.colorScheme.primary.copy(alpha = containerAlpha),
            contentColor = MaterialTheme.colorScheme.onPrimary,
            shape = MaterialTheme.shapes.large
        )
    } else {
        FloatingActionButton(
            onClick = onClick,
            modifier = modifier,
            containerColor = MaterialTheme.colorScheme.primary.copy(alpha = containerAlpha),
            contentColor = MaterialTheme.colorScheme.onPrimary,
            shape = MaterialTheme.shapes.large
        ) {
            // This description stays "Add" even when a different icon is passed in.
            Icon(icon, "Add")
        }
    }
}
