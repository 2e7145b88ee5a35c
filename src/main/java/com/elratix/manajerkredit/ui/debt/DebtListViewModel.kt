/*
 * Holds the debt list screen's state. The use case's flow fills allDebts, and each emission or
 * change to search, category, status or sort reruns applyFilters, which narrows and orders that
 * list and publishes it in uiState. Criteria set before the first emission are only stored, and
 * they take effect once data arrives.
 */
package com.elratix.manajerkredit.ui.debt

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.domain.model.DebtCategory
import com.elratix.manajerkredit.domain.model.DebtStatus
import com.elratix.manajerkredit.domain.usecase.GetDebtListUseCase

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class DebtListViewModel @Inject constructor(
    private val getDebtListUseCase: GetDebtListUseCase
) : ViewModel() {

    private val _uiState = MutableStateFlow(DebtListUiState())
    val uiState: StateFlow<DebtListUiState> = _uiState.asStateFlow()

    /**
     * Unfiltered copy of the latest emission; every filter change re-derives the visible list from
     * this, so clearing a filter restores hidden items. Null until the first emission.
     */
    private var allDebts: List<Debt>? = null

    init {
        // Starting collection here means the screen gets data without calling loadDebts itself.
        loadDebts()
    }

    fun loadDebts() {
        viewModelScope.launch {
            // Collection stays active in viewModelScope, so each new emission replaces allDebts
            // and is filtered with whatever criteria are current at that moment.
            getDebtListUseCase().collect { debts ->
                allDebts = debts
                applyFilters()
            }
        }
    }

    fun setSearchQuery(query: String) {
        _uiState.update { it.copy(searchQuery = query) }
        applyFilters()
    }

    fun filterByCategory(category: DebtCategory?) {
        _uiState.update { it.copy(selectedCategory = category) }
        applyFilters()
    }

    fun filterByStatus(status: DebtStatus?) {
        _uiState.update { it.copy(selectedStatus = status) }
        applyFilters()
    }

    fun setSortOption(option: SortOption) {
        _uiState.update { it.copy(sortOption = option) }
        applyFilters()
    }

    private fun applyFilters() {
        val s = _uiState.value
        // Returns early until the first emission, so isLoading keeps its initial value and the
        // criteria just wait.
        var filtered = allDebts ?: return

        // Search
        if (s.searchQuery.isNotBlank()) {
            // Both sides are lowercased, so a query of "ba" matches "Bank". A query of only spaces
            // is treated as blank and skips this filter.
            val query = s.searchQuery.lowercase()
            filtered = filtered.filter { it.lenderName.lowercase().contains(query) }
        }

        // Category filter
        if (s.selectedCategory != null) {
            filtered = filtered.filter { it.category == s.selectedCategory }
        }

        // Status filter
        if (s.selectedStatus != null) {
            filtered = filtered.filter { it.status == s.selectedStatus }
        }

        // Sort
        filtered = when (s.sortOption) {
            SortOption.CREATED_AT_DESC -> filtered.sortedByDescending { it.createdAt }
            SortOption.DUE_DATE_ASC -> filtered.sortedBy { it.dueDate }
            SortOption.DUE_DATE_DESC -> filtered.sortedByDescending { it.dueDate }
            SortOption.AMOUNT_DESC -> filtered.sortedByDescending { it.amount }
            SortOption.AMOUNT_ASC -> filtered.sortedBy { it.amount }
            SortOption.NAME_ASC -> filtered.sortedBy { it.lenderName.lowercase() }
            // Ordinal follows the declaration order of DebtStatus, not any label.
            SortOption.STATUS -> filtered.sortedBy { it.status.ordinal }
        }

        // Clears isLoading on every run that reaches here, including runs triggered only by a
        // criteria change.
        _uiState.update { it.copy(debts = filtered, isLoading = false) }
    }
}
