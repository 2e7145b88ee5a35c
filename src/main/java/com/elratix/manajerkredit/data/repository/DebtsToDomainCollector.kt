/*
 * Lets a collector of domain debts receive lists of debt entities instead.
 */
package com.elratix.manajerkredit.data.repository

import com.elratix.manajerkredit.data.local.entity.DebtEntity
import com.elratix.manajerkredit.domain.model.Debt
import kotlinx.coroutines.flow.FlowCollector

class DebtsToDomainCollector(private val collector: FlowCollector<List<Debt>>) : FlowCollector<List<DebtEntity>> {
    override suspend fun emit(value: List<DebtEntity>) {
        // Entities are mapped in order, and an empty list is still forwarded as an empty list.
        collector.emit(value.map { it.toDomain() })
    }
}
