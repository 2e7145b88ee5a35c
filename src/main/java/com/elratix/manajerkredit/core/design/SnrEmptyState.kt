/*
 * Fills the space of an empty list with a centred column: the caller's icon slot, a title, an
 * optional message and an optional action button. Every element is centred horizontally and its
 * text is centre-aligned, so multi-line titles and messages stay centred too.
 */
package com.elratix.manajerkredit.core.design

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

import com.elratix.manajerkredit.core.theme.Dimensions

/**
 * Centred icon, title and message for an empty list; an action button shows when both
 * [actionLabel] and [onAction] are given. An empty [message] is not shown.
 */
@Composable
fun SnrEmptyState(
    icon: @Composable () -> Unit,
    title: String,
    message: String,
    modifier: Modifier = Modifier,
    actionLabel: String? = null,
    onAction: (() -> Unit)? = null
) {
    // Arrangement.Center only centres vertically when the caller's modifier makes the column
    // taller than its content, for example with fillMaxSize.
    Column(
        modifier = modifier.fillMaxWidth().padding(Dimensions.lg),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        icon()
        Spacer(modifier = Modifier.height(Dimensions.md))
        Text(text = title, style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
        // The spacer sits inside the check, so an empty message leaves no extra gap under the
        // title.
        if (message.isNotEmpty()) {
            Spacer(modifier = Modifier.height(Dimensions.xs))
            Text(
                text = message,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center
            )
        }
        if (actionLabel != null && onAction != null) {
            Spacer(modifier = Modifier.height(Dimensions.md))
            // The button takes SnrButton's defaults, so it is a medium primary button that never
            // shows loading.
            SnrButton(text = actionLabel, onClick = onAction)
        }
    }
}
