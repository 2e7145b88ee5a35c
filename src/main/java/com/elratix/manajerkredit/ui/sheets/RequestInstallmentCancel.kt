package com.elratix.manajerkredit.ui.sheets

import com.elratix.manajerkredit.core.util.AmortizationRow
import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.domain.model.Payment

/** Prepare a payment cancellation and show the confirmation dialog. */
internal class RequestInstallmentCancel(
    private val debt: Debt,
    private val row: AmortizationRow,
    private val onRequestCancel: (Payment) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // The payment of this installment; NavViewModel finds its stored row by installment number.
        onRequestCancel(Payment(debtId = debt.id, installmentNumber = row.month))
    }
}
