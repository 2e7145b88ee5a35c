package com.elratix.manajerkredit.core.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

/**
 * Status colours (paid, installment, overdue, warning), the debt ("hutang") gradient pair, and
 * translucent tones of the current theme's primary, secondary and tertiary colours.
 */
object SnrColor {
    val statusActive = Color(0xFF43A047)
    val statusInfo = Color(0xFF1E88E5)
    val statusDanger = Color(0xFFE53935)
    val statusWarning = Color(0xFFFFA000)
    val gradientStartHutang = Color(0xFFFF8F00)
    val gradientEndHutang = Color(0xFFF4511E)

    @Composable
    @ReadOnlyComposable
    fun primaryAlpha(alpha: Float): Color = MaterialTheme.colorScheme.primary.copy(alpha = alpha)

    @Composable
    @ReadOnlyComposable
    fun secondaryAlpha(alpha: Float): Color = MaterialTheme.colorScheme.secondary.copy(alpha = alpha)

    @Composable
    @ReadOnlyComposable
    fun tertiaryAlpha(alpha: Float): Color = MaterialTheme.colorScheme.tertiary.copy(alpha = alpha)
}
