/*
 * Renders one note string as small, muted text inside a card.
 */
package com.elratix.manajerkredit.ui.sheets

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.elratix.manajerkredit.core.theme.Dimensions

// Card content showing the calculator's note text.
internal class CalculatorNoteCardContent(
    private val noteText: String,
) {
    /**
     * Takes the ColumnScope so callers can invoke it as content(this) inside a card's column. The
     * text gets Dimensions.md padding on every side.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Text(
            text = noteText,
            modifier = Modifier.padding(Dimensions.md),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}
