/*
 * Wraps OutlinedTextField so every field in the app fills the width and can react to a tap. The
 * field's interaction source is observed for as long as the composable stays in composition, and
 * each finished press calls the latest onClick. Editing still flows through value and
 * onValueChange, so the caller owns the text.
 */
package com.elratix.manajerkredit.core.design

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Full-width outlined text field. A text field consumes taps itself, so [onClick] is fed from the
 * field's own press interactions; this is how a read-only field (such as a date) opens a picker.
 */
@Composable
fun SnrTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    isReadOnly: Boolean = false,
    leadingIcon: ImageVector? = null,
    onClick: (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default
) {
    // Remembered so the same source survives recomposition; a new one each time would restart the
    // collector below and could drop presses.
    val interactionSource = remember { MutableInteractionSource() }
    // rememberUpdatedState lets the long-running collector call the current onClick without
    // restarting when the caller passes a new lambda.
    val currentOnClick by rememberUpdatedState(onClick)
    LaunchedEffect(interactionSource) {
        interactionSource.interactions.collect {
            // Only Release counts: a press that ends in Cancel, for example when the finger moves
            // into a scroll, does not fire, and a null onClick ignores taps.
            if (it is PressInteraction.Release) currentOnClick?.invoke()
        }
    }
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        modifier = modifier.fillMaxWidth(),
        readOnly = isReadOnly,
        leadingIcon = leadingIcon?.let { icon -> { Icon(icon, contentDescription = null) } },
        keyboardOptions = keyboardOptions,
        interactionSource = interactionSource
    )
}
