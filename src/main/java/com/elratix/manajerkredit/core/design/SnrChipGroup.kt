/*
 * Draws an optional caption above a wrapping row of filter chips, one per item, and turns each tap
 * into a complete new selection set. The next set is computed from the current selected set and
 * the mode, then passed to onSelectionChanged. The caller stores that set and supplies it again as
 * selected on the next composition.
 */
package com.elratix.manajerkredit.core.design

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.elratix.manajerkredit.core.theme.Dimensions

/**
 * Stateless chip group: the caller owns the selection and must pass the new set back as
 * selected, otherwise taps have no visible effect. Items are used as their own keys, so
 * duplicate strings select and deselect together.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SnrChipGroup(
    items: List<String>,
    selected: Set<String>,
    onSelectionChanged: (Set<String>) -> Unit,
    mode: ChipSelectMode = ChipSelectMode.Single,
    label: String? = null,
    modifier: Modifier = Modifier,
) {
    // The set is aliased here because the per-chip Boolean below shadows the name selected, and
    // the onClick lambdas still need the whole set.
    val selectedItems = selected
    Column(modifier = modifier) {
        if (label != null) {
            Text(
                text = label,
                style = MaterialTheme.typography.titleSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.padding(bottom = Dimensions.sm),
            )
        }
        // Chips wrap onto new lines when the width runs out, with an sm gap between chips and an
        // xs gap between lines.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(Dimensions.sm),
            verticalArrangement = Arrangement.spacedBy(Dimensions.xs),
        ) {
            items.forEach { item ->
                val selected = item in selectedItems
                FilterChip(
                    selected = selected,
                    onClick = {
                        val newSet = when (mode) {
                            // In Single mode, tapping the chosen chip clears the selection and any
                            // other tap replaces the whole set. For example, {"A"} becomes {"B"}
                            // when "B" is tapped, and this also drops entries not in items.
                            ChipSelectMode.Single -> {
                                if (selected) emptySet() else setOf(item)
                            }
                            ChipSelectMode.Multi -> {
                                // In Multi mode, only the tapped item is toggled. For example,
                                // {"A","B"} becomes {"B"} when "A" is tapped and {"A","B","C"}
                                // when "C" is tapped, and unrelated entries are kept.
                                if (selected) selectedItems - item else selectedItems + item
                            }
                        }
                        onSelectionChanged(newSet)
                    },
                    label = { Text(item, style = MaterialTheme.typography.labelMedium) },
                    colors = FilterChipDefaults.filterChipColors(
                        selectedContainerColor = MaterialTheme.colorScheme.primaryContainer,
                        selectedLabelColor = MaterialTheme.colorScheme.onPrimaryContainer,
                    ),
                )
            }
        }
    }
}
