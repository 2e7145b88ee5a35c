package com.elratix.manajerkredit.core.design

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Item bottom navigation.
 */
data class BottomNavItem(
    val label: String,
    val icon: ImageVector,
    val selectedIcon: ImageVector? = null,
    val route: String
)
