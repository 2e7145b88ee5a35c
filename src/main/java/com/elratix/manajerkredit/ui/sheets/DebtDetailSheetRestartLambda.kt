/*
 * Holds the arguments of one debtDetailSheetContent call, including two captured flag words, and
 * replays them when Compose restarts that scope.
 */
package com.elratix.manajerkredit.ui.sheets

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composer
import com.elratix.manajerkredit.domain.model.Debt

// Recomposition callback that re-invokes the sheet content with the captured arguments
class DebtDetailSheetRestartLambda(
    val sheetState: SheetState,
    val debt: Debt,
    val items: List<Any>,
    val onAction1: () -> Unit,
    val onAction2: () -> Unit,
    val onAction3: () -> Unit,
    val onAction4: () -> Unit,
    val flags: Int,
    val flags2: Int
): (Composer, Int) -> Unit {
    /**
     * flags and flags2 go through unchanged on each restart; only composer and changed come from
     * the caller.
     */
    override fun invoke(composer: Composer, changed: Int) {
        debtDetailSheetContent(
            sheetState = sheetState,
            debt = debt,
            items = items,
            onAction1 = onAction1,
            onAction2 = onAction2,
            onAction3 = onAction3,
            onAction4 = onAction4,
            flags = flags,
            flags2 = flags2,
            `$composer` = composer,
            `$changed` = changed
        )
    }
}
