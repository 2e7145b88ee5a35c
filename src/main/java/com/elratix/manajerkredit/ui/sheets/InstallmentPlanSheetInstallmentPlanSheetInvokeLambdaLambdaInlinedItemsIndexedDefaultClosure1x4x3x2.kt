package com.elratix.manajerkredit.ui.sheets

/** Return the content type used by lazy list composition reuse; always null. */
class InstallmentPlanSheetInstallmentPlanSheetInvokeLambdaLambdaInlinedItemsIndexedDefaultClosure1x4x3x2(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
