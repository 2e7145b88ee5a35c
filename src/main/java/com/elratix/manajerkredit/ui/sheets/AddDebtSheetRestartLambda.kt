/*
 * Keeps the arguments of one addDebtSheetContent call and replays them when Compose restarts that
 * scope.
 */
package com.elratix.manajerkredit.ui.sheets

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composer

import com.elratix.manajerkredit.domain.model.Debt

class AddDebtSheetRestartLambda(
    private val sheetState: SheetState,
    private val onDismiss: () -> Unit,
    private val onConfirm: () -> Unit,
    private val debt: Debt?,
    private val model: AddDebtViewModel,
    private val changed: Int,
    private val changedOther: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // this.changed is the captured flag word. The invoke parameter of the same name is the
        // fresh flag value and goes last.
        addDebtSheetContent(
            sheetState,
            onDismiss,
            onConfirm,
            debt,
            model,
            this.changed,
            changedOther,
            composer,
            changed,
        )
    }
}
