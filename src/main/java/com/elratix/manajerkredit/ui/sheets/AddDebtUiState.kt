/*
 * Holds the immutable form state of the add-debt sheet. Numeric inputs are kept as raw strings,
 * and the state records which calculator field the user edited and which one was filled
 * automatically.
 */
package com.elratix.manajerkredit.ui.sheets

import com.elratix.manajerkredit.core.util.CalcField
import com.elratix.manajerkredit.domain.model.CalculationMethod

/**
 * The default start date is read from the clock each time an instance is built without one. A
 * copy() keeps the existing date.
 */
data class AddDebtUiState(
    val lenderName: String = "",
    val amount: String = "",
    val interestRate: String = "",
    val tenure: String = "",
    val monthlyPayment: String = "",
    val notes: String = "",
    val startDateMillis: Long = System.currentTimeMillis(),
    val calculationMethod: CalculationMethod = CalculationMethod.FLAT,
    val category: String = "OTHER",
    val editingDebtId: Long? = null,
    val isLoading: Boolean = false,
    val isSaved: Boolean = false,
    val isEditMode: Boolean = false,
    val error: String? = null,
    // Field yang terakhir diubah user
    val editedField: CalcField? = null,
    // Field yang nilainya diisi OTOMATIS oleh kalkulator
    val calculatedField: CalcField? = null,
    val autoCalcCompleted: Boolean = false
)
