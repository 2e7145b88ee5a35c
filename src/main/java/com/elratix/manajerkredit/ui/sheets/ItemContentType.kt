package com.elratix.manajerkredit.ui.sheets

// Maps an item index to the content type of the item at that index
class ItemContentType(
    internal val contentType: (Any?) -> Any?,
    internal val items: List<Any>
): (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
