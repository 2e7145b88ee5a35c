/*
 * Groups the dashboard's debt total, active count, monthly total and recent debts into one value.
 */
package com.elratix.manajerkredit.domain.usecase

import com.elratix.manajerkredit.domain.model.Debt

data class DashboardData(
    val totalDebt: Long,
    val activeDebtCount: Int,
    val monthlyTotal: Long,
    val recentDebts: List<Debt>
)
