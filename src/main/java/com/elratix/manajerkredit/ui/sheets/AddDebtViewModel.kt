/*
 * Holds the add/edit debt sheet's form as one StateFlow of AddDebtUiState and rebuilds it on every
 * field change. Amount, rate and tenure are kept as text in Indonesian style, with dots grouping
 * thousands and a comma as the decimal mark, and are parsed back whenever a number is needed. Each
 * change to amount, rate, tenure or method re-derives the monthly payment. loadDebtForEdit fills
 * the form from a stored Debt and keeps its id, which makes saveDebt update that record through
 * the repository. Without an id, saveDebt builds a new Debt for AddDebtUseCase, and the save's
 * progress shows in isLoading, isSaved and error.
 */
package com.elratix.manajerkredit.ui.sheets

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elratix.manajerkredit.core.util.CalcField
import com.elratix.manajerkredit.core.util.DebtCalculator
import com.elratix.manajerkredit.data.repository.DebtRepository
import com.elratix.manajerkredit.domain.model.CalculationMethod
import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.domain.model.DebtCategory
import com.elratix.manajerkredit.domain.model.DebtStatus
import com.elratix.manajerkredit.domain.usecase.AddDebtUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.NumberFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AddDebtViewModel @Inject constructor(
    private val addDebtUseCase: AddDebtUseCase,
    private val debtRepository: DebtRepository
) : ViewModel() {

    /**
     * The only writable copy of the form state; everything else reads the read-only uiState view,
     * and all edits go through update or a full replacement.
     */
    private val _uiState = MutableStateFlow(AddDebtUiState())
    val uiState: StateFlow<AddDebtUiState> = _uiState.asStateFlow()

    // Helper function to parse formatted string to Long (removes dots/commas)
    private fun parseLong(raw: String): Long? {
        // For example, "1.500.000" becomes 1500000, which reverses what format produces.
        return raw.replace(".", "").replace(",", "").trim().toLongOrNull()
    }

    // Helper function to parse decimal string (comma is treated as the decimal separator)
    private fun parseDouble(raw: String): Double? {
        // For example, "5,50" becomes 5.50, so a rate written by loadDebtForEdit parses back to
        // the same value.
        return raw.replace(",", ".").trim().toDoubleOrNull()
    }

    // Helper function to parse Int
    private fun parseInt(raw: String): Int? {
        return raw.replace(".", "").trim().toIntOrNull()
    }

    // Helper to format number with dots
    private fun format(value: Long): String {
        // Grouping follows the Indonesian locale, so 1500000 is shown as "1.500.000".
        val formatter = NumberFormat.getNumberInstance(Locale("id", "ID"))
        return formatter.format(value)
    }

    // Derives the monthly payment once amount, interest rate and tenure are all valid;
    // otherwise clears the calculated field
    private fun recalculateMonthlyPayment(state: AddDebtUiState): AddDebtUiState {
        val amount = parseLong(state.amount)
        val rate = parseDouble(state.interestRate)
        val tenure = parseInt(state.tenure)

        // A rate of zero is accepted here, while amount and tenure must be positive. If any input
        // is invalid, the monthly payment text and the calculated marker are cleared.
        if (amount != null && amount > 0 && rate != null && tenure != null && tenure > 0) {
            // Zero paid months is passed because this previews a fresh schedule; only
            // monthlyPayment is taken from the result.
            val result = DebtCalculator.calculate(amount, rate, tenure, 0, state.calculationMethod)
            val formatted = format(result.monthlyPayment)
            return state.copy(
                monthlyPayment = formatted,
                calculatedField = CalcField.MONTHLY_PAYMENT
            )
        }
        return state.copy(monthlyPayment = "", calculatedField = null)
    }

    fun loadDebtForEdit(debt: Debt) {
        // Assigning a fresh state drops earlier flags such as error, isSaved and editedField
        // instead of merging with them.
        _uiState.value = AddDebtUiState(
            lenderName = debt.lenderName,
            amount = format(debt.amount),
            interestRate = String.format(Locale.US, "%.2f", debt.interestRate).replace(".", ","),
            tenure = debt.tenureMonths.toString(),
            monthlyPayment = format(debt.monthlyPayment),
            notes = debt.notes,
            startDateMillis = debt.startDate.time,
            calculationMethod = debt.calculationMethod,
            category = debt.category.name,
            editingDebtId = debt.id,
            calculatedField = CalcField.MONTHLY_PAYMENT,
            isEditMode = true
        )
    }

    fun updateLenderName(name: String) {
        _uiState.update { it.copy(lenderName = name) }
    }

    fun updateAmount(amount: String) {
        // Recalculation runs inside the same update, so observers never see a new amount next to
        // the old payment.
        _uiState.update { state ->
            recalculateMonthlyPayment(state.copy(amount = amount, editedField = CalcField.AMOUNT))
        }
    }

    fun updateInterestRate(rate: String) {
        _uiState.update { state ->
            recalculateMonthlyPayment(state.copy(interestRate = rate, editedField = CalcField.INTEREST_RATE))
        }
    }

    fun updateTenure(tenure: String) {
        _uiState.update { state ->
            recalculateMonthlyPayment(state.copy(tenure = tenure, editedField = CalcField.TENURE))
        }
    }

    fun updateCategory(category: String) {
        _uiState.update { it.copy(category = category) }
    }

    fun updateNotes(notes: String) {
        _uiState.update { it.copy(notes = notes) }
    }

    fun updateStartDate(millis: Long) {
        _uiState.update { it.copy(startDateMillis = millis) }
    }

    fun updateCalculationMethod(method: CalculationMethod) {
        // editedField is left as it was, since the method is not a typed field, but the payment is
        // still recomputed.
        _uiState.update { state ->
            recalculateMonthlyPayment(state.copy(calculationMethod = method))
        }
    }

    fun saveDebt() {
        // A snapshot taken before the coroutine starts, so edits made while saving are not in the
        // saved debt.
        val state = _uiState.value
        if (state.lenderName.isBlank() || state.amount.isBlank()) {
            _uiState.update { it.copy(error = "Lender name and amount are required") }
            return
        }

        // Unparsable amount or tenure fall back to zero so the check below rejects them; a blank
        // or unparsable rate falls back to 0.0 and is saved as zero interest.
        val amount = parseLong(state.amount) ?: 0L
        val rate = parseDouble(state.interestRate) ?: 0.0
        val tenure = parseInt(state.tenure) ?: 0

        if (amount <= 0 || tenure <= 0) {
            _uiState.update { it.copy(error = "Amount and tenure must be valid numbers") }
            return
        }

        viewModelScope.launch {
            // Clears any earlier error when a new save begins, so a stale message does not stay
            // next to the spinner.
            _uiState.update { it.copy(isLoading = true, error = null) }

            // The payment is computed again from the parsed values instead of being read back from
            // the formatted monthlyPayment text.
            val calcResult = DebtCalculator.calculate(
                principal = amount,
                annualRatePercent = rate,
                tenureMonths = tenure,
                paidMonths = 0,
                method = state.calculationMethod
            )

            val cal = Calendar.getInstance()
            cal.timeInMillis = state.startDateMillis
            // The first due date is one calendar month after the start; Calendar clamps the day,
            // so 31 January moves to the last day of February.
            cal.add(Calendar.MONTH, 1)
            val dueDate = cal.timeInMillis

            // Chooses between updating and inserting by whether loadDebtForEdit set an id.
            if (state.editingDebtId != null) {
                // UPDATE existing debt
                val existingDebt = debtRepository.getDebtById(state.editingDebtId)
                // copy keeps fields the form does not edit, such as status, paidInstallments and
                // createdAt.
                val updatedDebt = existingDebt?.copy(
                    lenderName = state.lenderName,
                    amount = amount,
                    interestRate = rate,
                    tenureMonths = tenure,
                    monthlyPayment = calcResult.monthlyPayment,
                    startDate = Date(state.startDateMillis),
                    dueDate = Date(dueDate),
                    category = DebtCategory.fromString(state.category),
                    calculationMethod = state.calculationMethod,
                    notes = state.notes,
                    updatedAt = Date()
                )
                // The try block only wraps the write, so a failure while loading the existing debt
                // is not caught here; a debt no longer stored fails inside it.
                try {
                    debtRepository.updateDebt(updatedDebt!!)
                    // isSaved is set only after the write returns, so the sheet can react to a
                    // completed save.
                    _uiState.update { it.copy(isLoading = false, isSaved = true) }
                } catch (e: Exception) {
                    _uiState.update { it.copy(isLoading = false, error = e.message ?: "Update failed") }
                }
            } else {
                // INSERT new debt
                val debt = Debt(
                    lenderName = state.lenderName,
                    amount = amount,
                    interestRate = rate,
                    tenureMonths = tenure,
                    monthlyPayment = calcResult.monthlyPayment,
                    startDate = Date(state.startDateMillis),
                    dueDate = Date(dueDate),
                    category = DebtCategory.fromString(state.category),
                    calculationMethod = state.calculationMethod,
                    status = DebtStatus.BELUM_LUNAS,
                    notes = state.notes,
                    paidInstallments = 0,
                    createdAt = Date(),
                    updatedAt = Date()
                )
                // Any exception from the use case is turned into error text, with "Save failed"
                // used when the exception has no message.
                try {
                    addDebtUseCase(debt)
                    _uiState.update { it.copy(isLoading = false, isSaved = true) }
                } catch (e: Exception) {
                    _uiState.update { it.copy(isLoading = false, error = e.message ?: "Save failed") }
                }
            }
        }
    }

    /**
     * Clears only the message; other fields, including isSaved and the form values, stay as they
     * are.
     */
    fun clearError() {
        _uiState.update { it.copy(error = null) }
    }

    fun reset() {
        // Restores every default, including isEditMode and editingDebtId, so the next save inserts
        // instead of updating.
        _uiState.value = AddDebtUiState()
    }
}
