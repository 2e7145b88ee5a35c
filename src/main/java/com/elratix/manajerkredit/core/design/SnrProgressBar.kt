/*
 * Shows a small caption over a thin, full-width progress bar for a fraction the caller has already
 * computed. Its colours come from the theme defaults, unlike the white bar of GradientHeroCard.
 */
package com.elratix.manajerkredit.core.design

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.elratix.manajerkredit.core.theme.Dimensions

/** Label above a rounded linear bar; [progress] runs from 0 to 1 and is clamped to that range. */
@Composable
fun SnrProgressBar(
    progress: Float,
    label: String
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = label,
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Spacer(modifier = Modifier.height(Dimensions.xs))
        // With the clamp, 0.35f fills about a third of the bar and 1.25f draws it full.
        LinearProgressIndicator(
            progress = { progress.coerceIn(0f, 1f) },
            modifier = Modifier.fillMaxWidth().height(6.dp).clip(CircleShape)
        )
    }
}
