package com.elratix.manajerkredit.ui.sheets

// Default content type for list items: always null
object DebtDetailSheetDebtDetailSheetInvokeLambdaLambdaInlinedItemsDefaultClosure2x7x5x1: (Any?) -> Nothing? {
    override fun invoke(p1: Any?) = null
}
