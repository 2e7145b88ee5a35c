/*
 * Records a payment by inserting it through the same DebtRepository used for debts and returning
 * its Long result.
 */
package com.elratix.manajerkredit.domain.usecase

import com.elratix.manajerkredit.data.repository.DebtRepository
import com.elratix.manajerkredit.domain.model.Payment

import javax.inject.Inject

class MarkPaymentUseCase @Inject constructor(private val repository: DebtRepository) {
    /**
     * operator invoke lets callers write markPayment(payment) inside a coroutine.
     */
    suspend operator fun invoke(payment: Payment): Long = repository.insertPayment(payment)
}
