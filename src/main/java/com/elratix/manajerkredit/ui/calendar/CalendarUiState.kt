/*
 * Holds one immutable snapshot of the calendar screen, with currentMonth 0-based as in
 * java.util.Calendar and defaults read from the clock at construction. debtDaysInMonth may repeat
 * a day, and isLoading starts true.
 */
package com.elratix.manajerkredit.ui.calendar

data class CalendarUiState(
    val selectedDate: Long = System.currentTimeMillis(),
    val currentMonth: Int = java.util.Calendar.getInstance().get(java.util.Calendar.MONTH),
    val currentYear: Int = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR),
    val debtsDueOnDate: List<com.elratix.manajerkredit.domain.model.Debt> = emptyList(),
    val debtsInMonth: List<com.elratix.manajerkredit.domain.model.Debt> = emptyList(),
    val debtDaysInMonth: List<Int> = emptyList(), // Days that have debts due
    val allDebts: List<com.elratix.manajerkredit.domain.model.Debt> = emptyList(),
    val isLoading: Boolean = true
)
