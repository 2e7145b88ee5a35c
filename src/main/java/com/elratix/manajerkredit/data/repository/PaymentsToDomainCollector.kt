/*
 * Lets a collector of domain payments receive lists of payment entities instead.
 */
package com.elratix.manajerkredit.data.repository

import com.elratix.manajerkredit.data.local.entity.PaymentEntity
import com.elratix.manajerkredit.domain.model.Payment
import kotlinx.coroutines.flow.FlowCollector

class PaymentsToDomainCollector(private val collector: FlowCollector<List<Payment>>) : FlowCollector<List<PaymentEntity>> {
    override suspend fun emit(value: List<PaymentEntity>) {
        // Converts entities in order and waits for the wrapped collector to finish, and an empty
        // list still passes through as empty.
        collector.emit(value.map { it.toDomain() })
    }
}
