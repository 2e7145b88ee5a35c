/*
 * Formats dates and compares calendar days, using the default time zone through
 * Calendar.getInstance.
 */
package com.elratix.manajerkredit.core.extension

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * By default this uses an Indonesian locale, and each call builds its own SimpleDateFormat.
 */
fun Date.format(pattern: String = "dd MMM yyyy", locale: Locale = Locale("id", "ID")): String {
    val sdf = SimpleDateFormat(pattern, locale)
    return sdf.format(this)
}

fun Date.isToday(): Boolean {
    val today = Calendar.getInstance()
    val cal = Calendar.getInstance().apply { time = this@isToday }
    // Only the year and day-of-year are compared, so the time of day does not matter.
    return today.get(Calendar.YEAR) == cal.get(Calendar.YEAR) &&
        today.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR)
}

fun Date.isOverdue(): Boolean {
    // Earlier today counts as not overdue, and future dates are never overdue.
    return this.before(Calendar.getInstance().time) && !this.isToday()
}
