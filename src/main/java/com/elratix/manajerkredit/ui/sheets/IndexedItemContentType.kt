package com.elratix.manajerkredit.ui.sheets

/** Return the content type used by lazy list composition reuse; always null. */
class IndexedItemContentType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
