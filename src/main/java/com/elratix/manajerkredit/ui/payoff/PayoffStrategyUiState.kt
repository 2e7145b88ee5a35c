/*
 * Holds both ranked payoff lists, their month estimates and a loading flag for the screen.
 */
package com.elratix.manajerkredit.ui.payoff

data class PayoffStrategyUiState(
    val snowballList: List<PrioritizedDebt> = emptyList(),
    val avalancheList: List<PrioritizedDebt> = emptyList(),
    val isLoading: Boolean = true,
    val snowballTotalMonths: Int = 0,
    val avalancheTotalMonths: Int = 0
)
