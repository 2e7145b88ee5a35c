/*
 * Pairs a debt with its 1-based rank and full-term total payment.
 */
package com.elratix.manajerkredit.ui.payoff

import com.elratix.manajerkredit.domain.model.Debt

data class PrioritizedDebt(
    val debt: Debt,
    val priority: Int,
    val totalPaymentWithInterest: Long
)
