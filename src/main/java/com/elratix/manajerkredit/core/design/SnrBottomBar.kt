/*
 * Draws a Material 3 navigation bar with one item per entry in items, in list order, and leaves
 * navigation itself to the caller through onNavigate.
 */
package com.elratix.manajerkredit.core.design

import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Bottom navigation bar; the item whose route equals [currentRoute] is shown selected. */
@Composable
fun SnrBottomBar(
    items: List<BottomNavItem>,
    currentRoute: String,
    onNavigate: (String) -> Unit
) {
    NavigationBar {
        // A selected item shows its selectedIcon when it has one and falls back to icon otherwise.
        // The visible label names the item, so the icon has no content description. Tapping the
        // already selected item still calls onNavigate with its route.
        items.forEach { item ->
            val selected = item.route == currentRoute
            NavigationBarItem(
                selected = selected,
                onClick = { onNavigate(item.route) },
                icon = { Icon(if (selected) item.selectedIcon ?: item.icon else item.icon, contentDescription = null) },
                label = { Text(item.label) }
            )
        }
    }
}
