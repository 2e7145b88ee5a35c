package com.elratix.manajerkredit.core.design

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CardElevation
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * **SnrCard** — container for list items, statistic tiles, and grouped content.
 *
 * Wraps `androidx.compose.material3.Card` with:
 *  - A rounded corner shape of [cornerRadius] (16 dp by default).
 *  - Default elevation of 1 dp, or 0 dp when the container colour is translucent.
 *  - A clickable card when [onClick] is given.
 *
 * Usage (non-tappable):
 * ```kotlin
 * SnrCard {
 *     Row { … }
 * }
 * ```
 *
 * Usage (tappable):
 * ```kotlin
 * SnrCard(onClick = { /* handle click */ }) {
 *     Row { … }
 * }
 * ```
 *
 * @param modifier         Modifier applied to the Card.
 * @param onClick          Provide to make the card clickable.
 * @param containerColor   Override the default `surface` fill colour.
 * @param elevation        Overrides the computed default elevation.
 * @param cornerRadius     Corner radius of the card shape.
 * @param colors           Overrides the colours built from [containerColor].
 * @param content          Card body content (a composable slot).
 */
@Composable
fun SnrCard(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    elevation: CardElevation? = null,
    cornerRadius: Dp = 16.dp,
    colors: CardColors? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    val shape = RoundedCornerShape(cornerRadius)

    val finalElevation = elevation ?: CardDefaults.cardElevation(
        defaultElevation = if (containerColor.alpha < 1f) 0.dp else 1.dp,
    )
    val finalColors = colors ?: CardDefaults.cardColors(
        containerColor = containerColor,
    )

    if (onClick != null) {
        Card(
            onClick      = onClick,
            modifier     = modifier,
            shape        = shape,
            colors       = finalColors,
            elevation    = finalElevation,
            content      = content,
        )
    } else {
        Card(
            modifier  = modifier,
            shape     = shape,
            colors    = finalColors,
            elevation = finalElevation,
            content   = content,
        )
    }
}
