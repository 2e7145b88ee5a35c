/*
 * Presents a PaymentEntity-list flow as a Payment-list flow: each collect subscribes to the
 * upstream flow once and routes its lists through PaymentsToDomainCollector.
 */
package com.elratix.manajerkredit.data.repository

import com.elratix.manajerkredit.data.local.entity.PaymentEntity
import com.elratix.manajerkredit.domain.model.Payment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PaymentsToDomainFlow(private val flow: Flow<List<PaymentEntity>>) : Flow<List<Payment>> {
    override suspend fun collect(collector: FlowCollector<List<Payment>>) {
        flow.collect(PaymentsToDomainCollector(collector))
    }
}
