/*
 * Screen state for the debt list, holding the debts with the search, filter and sort choices.
 */
package com.elratix.manajerkredit.ui.debt

import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.domain.model.DebtCategory
import com.elratix.manajerkredit.domain.model.DebtStatus

/**
 * Defaults are an empty query, no category or status, and due-date ascending order.
 */
data class DebtListUiState(
    val debts: List<Debt> = emptyList(),
    val searchQuery: String = "",
    val selectedCategory: DebtCategory? = null,
    val selectedStatus: DebtStatus? = null,
    val sortOption: SortOption = SortOption.DUE_DATE_ASC,
    val isLoading: Boolean = true
)
