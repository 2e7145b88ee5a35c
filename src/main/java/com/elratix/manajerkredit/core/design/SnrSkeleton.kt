package com.elratix.manajerkredit.core.design

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Placeholder block shown in place of a card while its content loads; the caller sets its size. */
@Composable
fun SnrSkeleton(modifier: Modifier) {
    Box(
        modifier = modifier.background(
            MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.6f),
            RoundedCornerShape(16.dp)
        )
    )
}
