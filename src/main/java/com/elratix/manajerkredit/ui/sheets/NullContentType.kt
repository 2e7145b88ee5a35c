package com.elratix.manajerkredit.ui.sheets

// Default content type for list items: always null
object NullContentType: (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
