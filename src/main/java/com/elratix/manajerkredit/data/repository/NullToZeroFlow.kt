/*
 * Exposes a nullable total as a non-null flow: each collection subscribes upstream once and routes
 * every value through NullToZeroCollector.
 */
package com.elratix.manajerkredit.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps the upstream total paid amount, replacing a missing value with zero. */
public class NullToZeroFlow(
    private val upstream: Flow<Long?>,
) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        upstream.collect(NullToZeroCollector(collector))
    }
}
