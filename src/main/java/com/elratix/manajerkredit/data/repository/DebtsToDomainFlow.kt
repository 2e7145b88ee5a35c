/*
 * Presents a DebtEntity-list flow as a Debt-list flow: each collect subscribes to the upstream
 * flow once and routes its lists through DebtsToDomainCollector.
 */
package com.elratix.manajerkredit.data.repository

import com.elratix.manajerkredit.data.local.entity.DebtEntity
import com.elratix.manajerkredit.domain.model.Debt
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DebtsToDomainFlow(private val flow: Flow<List<DebtEntity>>) : Flow<List<Debt>> {
    override suspend fun collect(collector: FlowCollector<List<Debt>>) {
        flow.collect(DebtsToDomainCollector(collector))
    }
}
