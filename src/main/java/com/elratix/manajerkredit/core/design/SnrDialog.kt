/*
 * Wraps a Material 3 AlertDialog with a title, body text and two text buttons. It holds no state
 * of its own, so the dialog stays shown until the caller stops calling it.
 */
package com.elratix.manajerkredit.core.design

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/** Confirmation dialog with a confirm and a dismiss button. */
@Composable
fun SnrDialog(
    title: String,
    text: String,
    confirmText: String,
    onConfirm: () -> Unit,
    dismissText: String,
    onDismiss: () -> Unit
) {
    // Tapping outside or pressing back runs onDismiss, just like the dismiss button, so both paths
    // close the dialog the same way.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Text(text) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(confirmText) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(dismissText) } }
    )
}
