/*
 * Presents a nullable millisecond flow as a nullable Date flow; each collect subscribes upstream
 * once through MillisToDateCollector.
 */
package com.elratix.manajerkredit.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.util.Date

class MillisToDateFlow(private val flow: Flow<Long?>) : Flow<Date?> {
    override suspend fun collect(collector: FlowCollector<Date?>) {
        flow.collect(MillisToDateCollector(collector))
    }
}
