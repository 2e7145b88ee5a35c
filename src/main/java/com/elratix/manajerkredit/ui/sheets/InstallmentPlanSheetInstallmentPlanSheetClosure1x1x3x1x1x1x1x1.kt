package com.elratix.manajerkredit.ui.sheets

import androidx.compose.runtime.MutableState
import com.elratix.manajerkredit.core.util.AmortizationRow
import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.domain.model.Payment

/** Prepare a payment cancellation and show the confirmation dialog. */
internal class InstallmentPlanSheetInstallmentPlanSheetClosure1x1x3x1x1x1x1x1(
    private val debt: Debt,
    private val row: AmortizationRow,
    private val paymentToCancelState: MutableState<Payment?>,
    private val showCancelConfirmDialogState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        paymentToCancelState.value = Payment(debtId = debt.id, monthIndex = row.month)
        showCancelConfirmDialogState.value = true
    }
}
