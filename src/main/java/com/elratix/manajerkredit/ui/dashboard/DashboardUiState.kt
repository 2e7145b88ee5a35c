/*
 * Immutable snapshot of dashboard figures, empty and marked loading until the first data arrives.
 */
package com.elratix.manajerkredit.ui.dashboard

import com.elratix.manajerkredit.domain.model.Debt

data class DashboardUiState(
    val totalDebt: Long = 0L,
    val activeDebtCount: Int = 0,
    val monthlyTotal: Long = 0L,
    val recentDebts: List<Debt> = emptyList(),
    val isLoading: Boolean = true
)
