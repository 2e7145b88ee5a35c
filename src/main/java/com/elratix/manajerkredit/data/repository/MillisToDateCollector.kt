/*
 * Turns each emitted millisecond value into a Date for the downstream collector; a null passes
 * through as null.
 */
package com.elratix.manajerkredit.data.repository

import kotlinx.coroutines.flow.FlowCollector
import java.util.Date

class MillisToDateCollector(private val collector: FlowCollector<Date?>) : FlowCollector<Long?> {
    override suspend fun emit(value: Long?) {
        collector.emit(value?.let { Date(it) })
    }
}
