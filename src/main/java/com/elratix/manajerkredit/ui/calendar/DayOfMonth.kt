/*
 * Extracts the day of month from epoch milliseconds in the default time zone.
 */
package com.elratix.manajerkredit.ui.calendar

internal val Long.dayOfMonth: Int
    get() {
        val cal = java.util.Calendar.getInstance()
        cal.timeInMillis = this
        return cal.get(java.util.Calendar.DAY_OF_MONTH)
    }
