package com.elratix.manajerkredit.ui.sheets

/** Look up the item key for the given index. */
class IndexedItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any =
        key(index, items[index])
}
