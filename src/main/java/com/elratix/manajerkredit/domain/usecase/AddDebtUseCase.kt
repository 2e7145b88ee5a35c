/*
 * Adds a debt by passing it straight to the repository and returning the repository's Long result
 * unchanged.
 */
package com.elratix.manajerkredit.domain.usecase

import com.elratix.manajerkredit.data.repository.DebtRepository
import com.elratix.manajerkredit.domain.model.Debt

import javax.inject.Inject

class AddDebtUseCase @Inject constructor(private val repository: DebtRepository) {
    /**
     * Suspends, so callers must call it from a coroutine.
     */
    suspend operator fun invoke(debt: Debt): Long = repository.insertDebt(debt)
}
