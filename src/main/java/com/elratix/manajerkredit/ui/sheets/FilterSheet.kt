/*
 * Shows a bottom sheet for filtering debts by status and category, and keeps no state of its own.
 * The caller owns both selection sets, gets each changed set through onStatusChanged or
 * onCategoryChanged, and decides what onApply and onReset do with them. Selections are
 * display-name strings, so a selected value appears checked only when it equals an entry's
 * displayName.
 */
package com.elratix.manajerkredit.ui.sheets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.core.design.ButtonVariant
import com.elratix.manajerkredit.core.design.ChipSelectMode
import com.elratix.manajerkredit.core.design.SnrBottomSheet
import com.elratix.manajerkredit.core.design.SnrButton
import com.elratix.manajerkredit.core.design.SnrChipGroup
import com.elratix.manajerkredit.core.theme.Dimensions
import com.elratix.manajerkredit.domain.model.DebtCategory
import com.elratix.manajerkredit.domain.model.DebtStatus

@Composable
fun FilterSheet(
    sheetState: SheetState,
    selectedStatus: Set<String>,
    selectedCategory: Set<String>,
    onStatusChanged: (Set<String>) -> Unit,
    onCategoryChanged: (Set<String>) -> Unit,
    onDismiss: () -> Unit,
    onApply: () -> Unit,
    onReset: () -> Unit,
) {
    // Dismissing the sheet goes through onDismiss; the selections already sent to the caller are
    // left as they are.
    SnrBottomSheet(
        sheetState = sheetState,
        onDismiss = onDismiss,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimensions.md)
                .padding(bottom = Dimensions.xxl),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = "Status",
                modifier = Modifier.padding(vertical = Dimensions.md),
                style = MaterialTheme.typography.headlineMedium
            )

            // Lists every DebtStatus entry in declaration order, and Multi mode lets several
            // statuses be picked at once, so an empty set means no status chip is selected.
            SnrChipGroup(
                items = DebtStatus.entries.map { it.displayName },
                selected = selectedStatus,
                onSelectionChanged = onStatusChanged,
                mode = ChipSelectMode.Multi,
                label = stringResource(R.string.filter_status_label),
                modifier = Modifier.padding(bottom = Dimensions.md),
            )

            // Only categories in visibleEntries get a chip, so any category outside that list
            // cannot be picked from this sheet.
            SnrChipGroup(
                items = DebtCategory.visibleEntries.map { it.displayName },
                selected = selectedCategory,
                onSelectionChanged = onCategoryChanged,
                mode = ChipSelectMode.Multi,
                label = stringResource(R.string.filter_category_label),
                modifier = Modifier.padding(bottom = Dimensions.lg),
            )

            // Both buttons use weight(1f), so they split the row width equally with sm spacing
            // between them.
            Row(
                horizontalArrangement = Arrangement.spacedBy(Dimensions.sm),
                verticalAlignment = Alignment.Top,
            ) {
                // Neither button hides the sheet here, so any closing must happen in the caller's
                // onApply or onReset.
                SnrButton(
                    text = stringResource(R.string.action_save),
                    onClick = onApply,
                    modifier = Modifier.weight(1f),
                )
                SnrButton(
                    text = stringResource(R.string.action_retry),
                    onClick = onReset,
                    variant = ButtonVariant.Outlined,
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}
