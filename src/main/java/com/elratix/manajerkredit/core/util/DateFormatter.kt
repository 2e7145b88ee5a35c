/*
 * Formats and parses dates through shared SimpleDateFormat instances. It uses Indonesian month
 * names for display and US-locale yyyy-MM-dd for ISO text, and it also does simple calendar
 * arithmetic.
 */
package com.elratix.manajerkredit.core.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateFormatter {

    private val idDateFormat = SimpleDateFormat("dd MMM yyyy", Locale("id", "ID"))
    private val idMonthYear = SimpleDateFormat("MMMM yyyy", Locale("id", "ID"))
    private val isoFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    private val dayMonth = SimpleDateFormat("dd MMM", Locale("id", "ID"))

    fun formatId(date: Date): String = idDateFormat.format(date)

    fun formatMonthYear(date: Date): String = idMonthYear.format(date)

    fun toIso(date: Date): String = isoFormat.format(date)

    /**
     * Throws ParseException when the text does not begin with a date it can parse.
     */
    @Throws(ParseException::class)
    fun fromIso(dateStr: String): Date? = isoFormat.parse(dateStr)

    fun formatDayMonth(date: Date): String = dayMonth.format(date)

    fun today(): Date = Calendar.getInstance().time

    fun daysBetween(from: Date, to: Date): Int {
        val diff = to.time - from.time
        // Divides by whole 24-hour spans and truncates toward zero: a 36-hour gap gives 1, and a
        // to earlier than from gives a negative count.
        return (diff / (1000 * 60 * 60 * 24)).toInt()
    }

    /**
     * Compares against the current instant, time of day included, so a due date earlier today
     * already counts as overdue.
     */
    fun isOverdue(dueDate: Date): Boolean = dueDate.before(today())

    fun addMonths(date: Date, months: Int): Date {
        val cal = Calendar.getInstance()
        cal.time = date
        // Calendar.add clamps the day, so Jan 31 plus one month gives the last day of February.
        cal.add(Calendar.MONTH, months)
        return cal.time
    }

    fun getMonthDays(year: Int, month: Int): Int {
        val cal = Calendar.getInstance()
        // month is zero-based as in Calendar, so getMonthDays(2024, 1) means February and returns
        // 29.
        cal.set(year, month, 1)
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH)
    }
}
