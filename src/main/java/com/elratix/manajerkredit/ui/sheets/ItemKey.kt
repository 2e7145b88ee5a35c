package com.elratix.manajerkredit.ui.sheets

// Maps an item index to the key of the item at that index
class ItemKey(
    internal val key: (Any) -> Any,
    internal val items: List<Any>
): (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
