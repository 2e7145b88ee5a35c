package com.elratix.manajerkredit.core.design

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.elratix.manajerkredit.core.theme.Dimensions

/**
 * **SnrBottomSheet** — Material 3 `ModalBottomSheet` wrapper with a custom
 * drag-handle, the theme's `large` shape and the `surface` container colour.
 *
 * Usage:
 *
 * ```kotlin
 * val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
 *
 * SnrBottomSheet(
 *     sheetState = sheetState,
 *     onDismiss  = { /* hide the sheet */ },
 * ) {
 *     // sheet content
 * }
 * ```
 *
 * @param sheetState  Controlled state — pass a `rememberModalBottomSheetState()`.
 * @param onDismiss   Called when the user swipes / taps outside.
 * @param modifier    Optional modifier.
 * @param content     Sheet content.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SnrBottomSheet(
    sheetState: SheetState,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    val shapes = MaterialTheme.shapes
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier         = modifier,
        sheetState       = sheetState,
        shape            = shapes.large,
        containerColor   = MaterialTheme.colorScheme.surface,
        tonalElevation   = Dimensions.elevationSmall,
        dragHandle       = { SnrBottomSheetDragHandle() },
        content          = content,
    )
}

/** Custom drag handle drawn in the surface-variant colour. */
@Composable
private fun SnrBottomSheetDragHandle() {
    Box(
        modifier = Modifier
            .padding(vertical = 8.dp)
            .size(width = 36.dp, height = 4.dp)
            .clip(MaterialTheme.shapes.extraSmall)
            .background(MaterialTheme.colorScheme.surfaceVariant),
    )
}
