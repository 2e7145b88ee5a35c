/*
 * Holds one loan calculation's results: payment and interest totals, installment counts, progress,
 * and an amortization schedule that defaults to empty.
 */
package com.elratix.manajerkredit.core.util

data class DebtCalculationResult(
    val monthlyPayment: Long,
    val totalInterest: Long,
    val totalPayment: Long,
    val remainingBalance: Long,
    val paidInstallments: Int,
    val totalInstallments: Int,
    val remainingInstallments: Int,
    val progress: Float,
    val amortizationSchedule: List<AmortizationRow> = emptyList(),
)
