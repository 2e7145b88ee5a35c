/*
 * Passes on the repository's dashboard Flow unchanged, so collectors receive each DashboardData
 * the repository emits.
 */
package com.elratix.manajerkredit.domain.usecase

import com.elratix.manajerkredit.data.repository.DebtRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class GetDashboardUseCase @Inject constructor(private val repository: DebtRepository) {
    /**
     * Does not suspend, so only collecting the Flow needs a coroutine.
     */
    operator fun invoke(): Flow<DashboardData> = repository.getDashboard()
}
