package com.elratix.manajerkredit.domain.model

import java.util.Date

// ── Models ──────────────────────────────────────────────────────

public data class Debt(
    val id: Long = 0,
    val lenderName: String = "",
    val amount: Long = 0,
    val interestRate: Double = 0.0,
    val tenureMonths: Int = 0,
    val monthlyPayment: Long = 0,
    val startDate: Date = Date(),
    val dueDate: Date = Date(),
    val category: DebtCategory = DebtCategory.OTHER,
    val calculationMethod: CalculationMethod = CalculationMethod.ANNUITY,
    val status: DebtStatus = DebtStatus.BELUM_LUNAS,
    val notes: String = "",
    val paidInstallments: Int = 0,
    val createdAt: Date = Date(),
    val updatedAt: Date = Date(),
)
