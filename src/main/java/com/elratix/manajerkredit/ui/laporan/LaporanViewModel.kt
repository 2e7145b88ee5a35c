/*
 * Turns the repository's debt stream into report figures held in a StateFlow. Each emitted debt
 * list is split by status into counts and an outstanding total, and grouped into per-category
 * sums. These are written in one state update, together with the paid total read once per
 * emission. Loading starts in init, so no caller has to trigger the first load.
 */
package com.elratix.manajerkredit.ui.laporan

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elratix.manajerkredit.core.util.DebtCalculator
import com.elratix.manajerkredit.data.repository.DebtRepository
import com.elratix.manajerkredit.domain.model.DebtCategory
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class LaporanViewModel @Inject constructor(
    private val debtRepository: DebtRepository,
) : ViewModel() {

    /**
     * Only this class writes the state; the screen reads the read-only uiState view.
     */
    private val _uiState = MutableStateFlow(LaporanUiState())
    val uiState: StateFlow<LaporanUiState> = _uiState.asStateFlow()

    init {
        loadData()
    }

    fun loadData() {
        viewModelScope.launch {
            try {
                // Collects the debts, so added debts and payments (which update the debt) show at once.
                debtRepository.getAllDebts().collect { allDebts ->
                val paidDebts = allDebts.filter { it.status.name == "LUNAS" }
                val activeDebts = allDebts.filter { it.status.name != "LUNAS" }
                val totalPaid = debtRepository.getTotalPaid().first()

                // What active debts still owe (interest included) after installments already paid
                val totalDebt = activeDebts.sumOf { d ->
                    DebtCalculator.calculate(d.amount, d.interestRate, d.tenureMonths, d.paidInstallments, d.calculationMethod).remainingBalance }

                // Category totals add the principal amount of all debts, paid ones included,
                // unlike totalDebt; the count filter drops categories that have no debts.
                val byCategory = DebtCategory.visibleEntries.map { category ->
                    val categoryDebts = allDebts.filter { it.category == category }
                    CategorySummary(
                        categoryName = category.displayName,
                        total = categoryDebts.sumOf { it.amount },
                        count = categoryDebts.size
                    )
                }.filter { it.count > 0 }

                _uiState.update { it.copy(
                    totalDebt = totalDebt,
                    totalPaid = totalPaid,
                    activeCount = activeDebts.size,
                    paidCount = paidDebts.size,
                    debtsByCategory = byCategory,
                    isLoading = false
                )}
                }
            } catch (e: Exception) {
                // On failure only isLoading is cleared, so the screen stops waiting and keeps the
                // previous figures.
                _uiState.update { it.copy(isLoading = false) }
            }
        }
    }
}
