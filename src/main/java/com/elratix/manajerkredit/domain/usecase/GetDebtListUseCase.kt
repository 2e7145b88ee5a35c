/*
 * Returns the repository's Flow of all debts as it is, adding no filtering or sorting of its own.
 */
package com.elratix.manajerkredit.domain.usecase

import com.elratix.manajerkredit.data.repository.DebtRepository
import com.elratix.manajerkredit.domain.model.Debt

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class GetDebtListUseCase @Inject constructor(private val repository: DebtRepository) {
    /**
     * operator invoke lets callers write getDebtList() to obtain the Flow.
     */
    operator fun invoke(): Flow<List<Debt>> = repository.getAllDebts()
}
