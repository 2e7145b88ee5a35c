/*
 * Report screen snapshot; counts and totals start at zero, with isLoading true until the first
 * load.
 */
package com.elratix.manajerkredit.ui.laporan

data class LaporanUiState(
    val totalDebt: Long = 0,
    val totalPaid: Long = 0,
    val activeCount: Int = 0,
    val paidCount: Int = 0,
    val debtsByCategory: List<CategorySummary> = emptyList(),
    val isLoading: Boolean = true,
)
