/*
 * Publishes dashboard figures to the UI as a read-only state flow fed by the dashboard use case.
 * On creation it launches the repository's overdue-status refresh and starts collecting; each
 * emission copies the figures in and clears loading. Its coroutines live in viewModelScope and end
 * when the ViewModel is cleared.
 */
package com.elratix.manajerkredit.ui.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elratix.manajerkredit.data.repository.DebtRepository
import com.elratix.manajerkredit.domain.usecase.GetDashboardUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class DashboardViewModel @Inject constructor(
    private val getDashboardUseCase: GetDashboardUseCase,
    private val debtRepository: DebtRepository
) : ViewModel() {
    /**
     * Only this class writes the mutable flow; observers get the read-only view below.
     */
    private val _uiState = MutableStateFlow(DashboardUiState())
    val uiState: StateFlow<DashboardUiState> = _uiState.asStateFlow()

    init {
        // Refresh overdue flags before the dashboard figures are shown
        viewModelScope.launch {
            debtRepository.updateOverdueStatus()
        }
        loadDashboard()
    }

    fun loadDashboard() {
        viewModelScope.launch {
            // Collection lasts as long as the flow emits, so later data replaces the shown
            // figures.
            getDashboardUseCase().collect { data ->
                _uiState.update {
                    it.copy(
                        totalDebt = data.totalDebt,
                        activeDebtCount = data.activeDebtCount,
                        monthlyTotal = data.monthlyTotal,
                        recentDebts = data.recentDebts,
                        isLoading = false
                    )
                }
            }
        }
    }
}
