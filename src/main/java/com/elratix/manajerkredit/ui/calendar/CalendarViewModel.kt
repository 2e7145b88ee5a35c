/*
 * Keeps the calendar screen's state, listing unpaid debts whose remaining monthly installments
 * fall in the shown month and on the selected day. A collector started by loadDebts rebuilds the
 * month list, the day numbers and the selected-day list on each debt emission, while selectDate
 * refilters only the cached allDebts. Month navigation writes the new month into state first and
 * then restarts the collector, since every filter reads currentMonth and currentYear from state
 * inside the update.
 */
package com.elratix.manajerkredit.ui.calendar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import com.elratix.manajerkredit.domain.model.DebtStatus
import com.elratix.manajerkredit.domain.usecase.GetDebtListUseCase
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CalendarViewModel @Inject constructor(
    private val getDebtListUseCase: GetDebtListUseCase
) : ViewModel() {

    private val _uiState = MutableStateFlow(CalendarUiState())
    val uiState: StateFlow<CalendarUiState> = _uiState.asStateFlow()
    /**
     * Holds the single active collection, so a restart cancels the earlier one instead of leaving
     * two writers on uiState.
     */
    private var loadJob: Job? = null

    init {
        loadDebts()
    }

    fun loadDebts() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Each call replaces the previous collector, and every emission rebuilds month and day
            // lists against the month held in state at that moment.
            getDebtListUseCase().collect { debts ->
                _uiState.update { state ->
                    // Filter debts for current month
                    val monthDebts = debts.filter { debt ->
                        if (debt.status == DebtStatus.LUNAS) return@filter false
                        // Check if debt has installment in current month
                        (debt.paidInstallments until debt.tenureMonths).any { i ->
                            val cal = java.util.Calendar.getInstance()
                            cal.time = debt.startDate
                            // Installment i (0-based) falls i + 1 months after startDate, as the
                            // first due date does. A start on the 31st lands on the month's last
                            // day, e.g. Jan 31 plus 1 gives Feb 28 or 29.
                            cal.add(java.util.Calendar.MONTH, i + 1)
                            // Example: a start of Jan 15 2024 with paidInstallments 1 and
                            // tenureMonths 3 checks i = 1 and 2, giving Mar 15 and Apr 15, so the
                            // debt is listed when currentMonth is 2 (March, as Calendar months
                            // start at 0) and the year is 2024. Debts with status LUNAS or with no
                            // remaining installments never match.
                            cal.get(java.util.Calendar.MONTH) == state.currentMonth &&
                            cal.get(java.util.Calendar.YEAR) == state.currentYear
                        }
                    }

                    // Extract day numbers that have debts
                    val daysWithDebts = mutableListOf<Int>()
                    monthDebts.forEach { debt ->
                        (debt.paidInstallments until debt.tenureMonths).forEach { i ->
                            val cal = java.util.Calendar.getInstance()
                            cal.time = debt.startDate
                            cal.add(java.util.Calendar.MONTH, i + 1)
                            if (cal.get(java.util.Calendar.MONTH) == state.currentMonth &&
                                cal.get(java.util.Calendar.YEAR) == state.currentYear) {
                                // A debt adds at most one day here, since its installments lie
                                // whole months apart, but several debts due on one day add that
                                // day repeatedly.
                                daysWithDebts.add(cal.get(java.util.Calendar.DAY_OF_MONTH))
                            }
                        }
                    }

                    // Get debts due on selected date
                    val selectedDay = state.selectedDate.dayOfMonth

                    // Uses only the day number of selectedDate, matched within the shown month and
                    // year, so after a month change the same day number is checked in the new
                    // month.
                    val debtsDueOnSelectedDate = debts.filter { debt ->
                        if (debt.status == DebtStatus.LUNAS) return@filter false
                        (debt.paidInstallments until debt.tenureMonths).any { i ->
                            val cal = java.util.Calendar.getInstance()
                            cal.time = debt.startDate
                            cal.add(java.util.Calendar.MONTH, i + 1)
                            cal.get(java.util.Calendar.DAY_OF_MONTH) == selectedDay &&
                            cal.get(java.util.Calendar.MONTH) == state.currentMonth &&
                            cal.get(java.util.Calendar.YEAR) == state.currentYear
                        }
                    }

                    // Stores the latest emission as allDebts, which selectDate filters later, and
                    // clears isLoading once the first list arrives.
                    state.copy(
                        debtsDueOnDate = debtsDueOnSelectedDate,
                        debtsInMonth = monthDebts,
                        debtDaysInMonth = daysWithDebts,
                        allDebts = debts,
                        isLoading = false
                    )
                }
            }
        }
    }

    /**
     * Refilters the cached allDebts for one day of the shown month without collecting again;
     * dayOfMonth is 1-based, as Calendar expects.
     */
    fun selectDate(dayOfMonth: Int) {
        _uiState.update { state ->
            val cal = java.util.Calendar.getInstance()
            cal.set(state.currentYear, state.currentMonth, dayOfMonth)
            val selectedMillis = cal.timeInMillis

            // Recalculate debts for this day
            val selectedDay = dayOfMonth
            val debtsOnDate = state.allDebts.filter { debt ->
                if (debt.status == DebtStatus.LUNAS) return@filter false
                (debt.paidInstallments until debt.tenureMonths).any { i ->
                    val debtCal = java.util.Calendar.getInstance()
                    debtCal.time = debt.startDate
                    debtCal.add(java.util.Calendar.MONTH, i + 1)
                    debtCal.get(java.util.Calendar.DAY_OF_MONTH) == selectedDay &&
                    debtCal.get(java.util.Calendar.MONTH) == state.currentMonth &&
                    debtCal.get(java.util.Calendar.YEAR) == state.currentYear
                }
            }

            state.copy(
                selectedDate = selectedMillis,
                debtsDueOnDate = debtsOnDate
            )
        }
    }

    /**
     * Steps back one month, wrapping January (0) to December (11) of the previous year, e.g. month
     * 0 of 2025 becomes month 11 of 2024.
     */
    fun previousMonth() {
        _uiState.update { state ->
            val newMonth = if (state.currentMonth == 0) 11 else state.currentMonth - 1
            val newYear = if (state.currentMonth == 0) state.currentYear - 1 else state.currentYear
            state.copy(currentMonth = newMonth, currentYear = newYear)
        }
        // Runs after the update so the restarted collector filters against the new month.
        loadDebts() // Reload with new month context
    }

    fun nextMonth() {
        _uiState.update { state ->
            val newMonth = if (state.currentMonth == 11) 0 else state.currentMonth + 1
            val newYear = if (state.currentMonth == 11) state.currentYear + 1 else state.currentYear
            state.copy(currentMonth = newMonth, currentYear = newYear)
        }
        // Same order as previousMonth: the month advances first, wrapping December (11) to January
        // (0) of the next year, then collection restarts.
        loadDebts()
    }
}
