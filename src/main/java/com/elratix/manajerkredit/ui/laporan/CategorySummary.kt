/*
 * Per-category report row: category name, summed amount and debt count.
 */
package com.elratix.manajerkredit.ui.laporan

data class CategorySummary(
    val categoryName: String,
    val total: Long,
    val count: Int,
)
