package com.elratix.manajerkredit.core.util

/**
 * One line of a repayment schedule; month is 1-based.
 */
data class AmortizationRow(
    val month: Int,
    val payment: Long,
    val principalPortion: Long,
    val interestPortion: Long,
    val remainingBalance: Long,
)
