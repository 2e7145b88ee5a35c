package com.elratix.manajerkredit.ui.sheets

// Maps an item index to the key of the item at that index
class DebtDetailSheetDebtDetailSheetInvokeLambdaLambdaInlinedItemsDefaultClosure2x7x5x2(
    internal val key: (Any) -> Any,
    internal val items: List<Any>
): (Int) -> Any {
    override fun invoke(p1: Int): Any {
        return key(items[p1])
    }
}
