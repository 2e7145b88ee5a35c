/*
 * Builds the payoff-strategy screen state from the repository's debt stream. On each emission of
 * getAllDebts it drops debts whose status is LUNAS and ranks the rest twice, smallest amount first
 * and highest interest rate first, each with a full-term total from DebtCalculator. It also
 * estimates the months left and writes everything into one StateFlow. Collection starts in init
 * and runs in viewModelScope until it fails or the ViewModel is cleared.
 */
package com.elratix.manajerkredit.ui.payoff

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elratix.manajerkredit.core.util.DebtCalculator
import com.elratix.manajerkredit.data.repository.DebtRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class PayoffStrategyViewModel @Inject constructor(
    private val debtRepository: DebtRepository
) : ViewModel() {

    /**
     * Starts with empty lists and isLoading true, which the UI sees until the first emission is
     * processed.
     */
    private val _uiState = MutableStateFlow(PayoffStrategyUiState())
    val uiState: StateFlow<PayoffStrategyUiState> = _uiState.asStateFlow()

    init {
        loadStrategies()
    }

    fun loadStrategies() {
        viewModelScope.launch {
            try {
                // Collects the debts, so added debts and payments (which update the debt) show at once.
                debtRepository.getAllDebts().collect { allDebts ->
                val activeDebts = allDebts.filter { it.status.name != "LUNAS" }

                // Snowball order puts the smallest amount first. sortedBy is stable, so equal
                // amounts keep the repository's order, and priority numbering starts at 1.
                val snowball = activeDebts
                    .sortedBy { it.amount }
                    .mapIndexed { index, debt ->
                        val calc = DebtCalculator.calculate(
                            debt.amount,
                            debt.interestRate,
                            debt.tenureMonths,
                            0,
                            debt.calculationMethod
                        )
                        // totalPaymentWithInterest comes from a calculation given zero paid
                        // installments, so it does not change as installments are paid.
                        PrioritizedDebt(
                            debt = debt,
                            priority = index + 1,
                            totalPaymentWithInterest = calc.totalPayment
                        )
                    }

                // Avalanche order puts the highest interest rate first, and ties keep the
                // repository order.
                val avalanche = activeDebts
                    .sortedByDescending { it.interestRate }
                    .mapIndexed { index, debt ->
                        val calc = DebtCalculator.calculate(
                            debt.amount,
                            debt.interestRate,
                            debt.tenureMonths,
                            0,
                            debt.calculationMethod
                        )
                        PrioritizedDebt(
                            debt = debt,
                            priority = index + 1,
                            totalPaymentWithInterest = calc.totalPayment
                        )
                    }

                // Sums the monthlyPayment stored on each debt. If that sum is zero or the list is
                // empty, both estimates become 0 instead of dividing.
                val totalMonthly = activeDebts.sumOf { it.monthlyPayment }
                // What is still owed, so installments already paid shorten the estimate
                val remainingTotal = activeDebts.sumOf {
                    DebtCalculator.calculate(it.amount, it.interestRate, it.tenureMonths, it.paidInstallments, it.calculationMethod).remainingBalance
                }

                // Rough estimate: total owed divided by the combined monthly payment
                val snowballMonths = if (totalMonthly > 0) {
                    // The result is truncated: 12,500,000 owed at 1,500,000 a month gives 8
                    // months, and the fraction is dropped.
                    remainingTotal.let { total ->
                        (total / totalMonthly).toInt()
                    }
                } else 0

                val avalancheMonths = if (totalMonthly > 0) {
                    remainingTotal.let { total ->
                        (total / totalMonthly).toInt()
                    }
                } else 0

                // One update replaces both lists, both estimates and the loading flag together, so
                // the UI never sees a half-built state.
                _uiState.update {
                    it.copy(
                        snowballList = snowball,
                        avalancheList = avalanche,
                        isLoading = false,
                        snowballTotalMonths = snowballMonths,
                        avalancheTotalMonths = avalancheMonths
                    )
                }
                }
            } catch (e: Exception) {
                // Any failure in the stream or the calculations ends the collection. The state
                // keeps its previous lists, so later debt changes are not shown until
                // loadStrategies runs again.
                _uiState.update { it.copy(isLoading = false) }
            }
        }
    }
}
