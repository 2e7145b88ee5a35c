/*
 * Adapts a downstream Long collector to accept nullable values, so a null upstream total reaches
 * consumers as zero.
 */
package com.elratix.manajerkredit.data.repository

import kotlinx.coroutines.flow.FlowCollector

/** Forwards each value downstream, emitting 0 when the value is null. */
public class NullToZeroCollector(
    private val collector: FlowCollector<Long>,
) : FlowCollector<Long?> {
    override suspend fun emit(value: Long?) {
        collector.emit(value ?: 0L)
    }
}
