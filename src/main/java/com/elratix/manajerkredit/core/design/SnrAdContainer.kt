/*
 * Shows a placeholder ad strip that fades in and out with the visible flag. The pro check runs
 * before anything is composed, so pro users get no strip and the visible flag has no effect for
 * them.
 */
package com.elratix.manajerkredit.core.design

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elratix.manajerkredit.core.util.ProUserHelper

@Composable
fun SnrAdContainer(
    modifier: Modifier = Modifier,
    visible: Boolean = true
) {
    // Pro users see no ad slot at all
    if (ProUserHelper.isProUser()) return

    // When visible turns false, the strip fades out and then leaves the layout.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // The 50.dp minimum height is set here and again on the inner Box, so the centered label
        // fills the whole strip height.
        Surface(
            modifier = modifier
                .fillMaxWidth()
                .heightIn(min = 50.dp),
            shape = MaterialTheme.shapes.small,
            color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.3f)
        ) {
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier.heightIn(min = 50.dp)
            ) {
                Text(
                    text = "📢 Iklan — Upgrade ke Free/Pro untuk menghilangkan iklan",
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}
