package com.elratix.manajerkredit.ui.sheets

// Maps an item index to the content type of the item at that index
class DebtDetailSheetDebtDetailSheetInvokeLambdaLambdaInlinedItemsDefaultClosure2x7x5x3(
    internal val contentType: (Any?) -> Any?,
    internal val items: List<Any>
): (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        return contentType(items[p1])
    }
}
