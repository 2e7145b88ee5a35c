/*
 * Renders a summary card for a headline figure: white text on a rounded gradient background, with
 * two heading lines, a large value with its caption, a thin progress bar and a footer. Callers
 * pass already formatted strings and a progress fraction. The default colours are SnrColor's debt
 * gradient pair, so any other use passes its own pair of colours.
 */
package com.elratix.manajerkredit.core.design

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elratix.manajerkredit.core.theme.Dimensions
import com.elratix.manajerkredit.core.theme.SnrColor

/**
 * Card on a horizontal gradient from [startColor] to [endColor]: title, subtitle, a large
 * [value] with its caption, a progress bar ([progress] from 0 to 1, clamped) and a footer line.
 */
@Composable
fun GradientHeroCard(
    title: String,
    subtitle: String,
    value: String,
    caption: String,
    progress: Float,
    footer: String,
    modifier: Modifier = Modifier,
    startColor: Color = SnrColor.gradientStartHutang,
    endColor: Color = SnrColor.gradientEndHutang
) {
    // clip comes before background so the gradient is cut to the 24 dp corners. padding comes last
    // so the text sits inside the coloured area.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(24.dp))
            .background(Brush.horizontalGradient(listOf(startColor, endColor)))
            .padding(Dimensions.lg)
    ) {
        Text(title, style = MaterialTheme.typography.titleMedium, color = Color.White, fontWeight = FontWeight.SemiBold)
        // Secondary lines use white at lower alpha, so they read as less prominent than the title
        // and value against whatever gradient the caller picks.
        Text(subtitle, style = MaterialTheme.typography.bodySmall, color = Color.White.copy(alpha = 0.8f))
        Spacer(modifier = Modifier.height(Dimensions.md))
        Text(value, style = MaterialTheme.typography.headlineMedium, color = Color.White, fontWeight = FontWeight.Bold)
        Text(caption, style = MaterialTheme.typography.bodySmall, color = Color.White.copy(alpha = 0.8f))
        Spacer(modifier = Modifier.height(Dimensions.md))
        // The clamp keeps the bar within bounds: 1.4f draws as full and -0.2f as empty. The track
        // is translucent white so the unfilled part still shows on the gradient.
        LinearProgressIndicator(
            progress = { progress.coerceIn(0f, 1f) },
            modifier = Modifier.fillMaxWidth().height(6.dp).clip(CircleShape),
            color = Color.White,
            trackColor = Color.White.copy(alpha = 0.3f)
        )
        Spacer(modifier = Modifier.height(Dimensions.sm))
        // The footer's 0.9 alpha keeps it a little brighter than the subtitle and caption at 0.8.
        Text(footer, style = MaterialTheme.typography.labelSmall, color = Color.White.copy(alpha = 0.9f))
    }
}
