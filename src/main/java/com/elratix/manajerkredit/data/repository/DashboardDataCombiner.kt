/*
 * Builds one DashboardData from the four dashboard inputs, turning a null total debt or monthly
 * target into 0; the count and top debts pass through unchanged.
 */
package com.elratix.manajerkredit.data.repository

import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.domain.usecase.DashboardData

internal class DashboardDataCombiner : suspend (Long?, Int, Long?, List<Debt>) -> DashboardData {
    override suspend fun invoke(
        totalDebt: Long?,
        activeDebtsCount: Int,
        monthlyTarget: Long?,
        topDebts: List<Debt>
    ): DashboardData = DashboardData(
        totalDebt ?: 0L,
        activeDebtsCount,
        monthlyTarget ?: 0L,
        topDebts
    )
}
