package com.elratix.manajerkredit.core.design

import androidx.compose.ui.graphics.vector.ImageVector

/** One cell of [QuickActionGrid]: icon, label (also its content description) and click action. */
data class QuickAction(
    val icon: ImageVector,
    val label: String,
    val onClick: () -> Unit
)
