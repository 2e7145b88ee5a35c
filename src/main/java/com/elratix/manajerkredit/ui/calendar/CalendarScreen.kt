/*
 * Draws a month calendar of debts with a list of the debts due on the chosen day. The screen
 * collects the view model's uiState and reads the displayed month and year, the selected date, the
 * days that carry debts and the debts due on the selected date. Taps are forwarded to the view
 * model: the arrows call previousMonth and nextMonth, and a day cell calls selectDate with its
 * 1-based day number. Months are 0-based throughout, as in java.util.Calendar, so currentMonth
 * indexes the month-name array and is passed straight to Calendar.set.
 */
package com.elratix.manajerkredit.ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.core.auth.GoogleSignInHelper
import com.elratix.manajerkredit.core.design.AppHeader
import com.elratix.manajerkredit.core.design.BadgeVariant
import com.elratix.manajerkredit.core.design.SnrCard
import com.elratix.manajerkredit.core.design.SnrDivider
import com.elratix.manajerkredit.core.design.SnrEmptyState
import com.elratix.manajerkredit.core.design.StatusBadge
import com.elratix.manajerkredit.core.theme.Dimensions
import com.elratix.manajerkredit.core.theme.SnrColor
import com.elratix.manajerkredit.core.util.CurrencyFormatter
import java.util.Date

@Composable
fun CalendarScreen(
    viewModel: CalendarViewModel = hiltViewModel(),
    onSettingsClick: () -> Unit = {},
    onAccountClick: () -> Unit = {},
) {
    // collectAsState makes every read of uiState below recompose when the view model emits a new
    // state.
    val uiState by viewModel.uiState.collectAsState()

    Column(modifier = Modifier.fillMaxSize()) {
        // A null user name becomes an empty string, while the photo URL is passed on unchanged,
        // null included.
        val userName = GoogleSignInHelper.getUserName() ?: ""
        val userPhotoUrl = GoogleSignInHelper.getUserPhotoUrl()

        AppHeader(
            title = stringResource(R.string.calendar_title),
            userName = userName,
            userPhotoUrl = userPhotoUrl,
            onSettingsClick = onSettingsClick,
            onAccountClick = onAccountClick,
        )

        // Month navigation
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Dimensions.md),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The click only forwards to the view model; the title and grid change once the
            // resulting state is collected.
            IconButton(onClick = { viewModel.previousMonth() }) {
                Icon(Icons.Filled.KeyboardArrowLeft, contentDescription = null)
            }
            // The label joins the month name and the year; for currentMonth 0 and currentYear 2025
            // it reads "Januari 2025".
            Text(
                text =
                    getMonthName(uiState.currentMonth) +
                        " ${uiState.currentYear}",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold,
            )
            IconButton(onClick = { viewModel.nextMonth() }) {
                Icon(Icons.Filled.KeyboardArrowRight, contentDescription = null)
            }
        }

        // Calendar grid
        CalendarGrid(
            year = uiState.currentYear,
            month = uiState.currentMonth,
            selectedDay = uiState.selectedDate.getDayOfMonthFromMillis(),
            debtDays = uiState.debtDaysInMonth,
            onDayClick = { viewModel.selectDate(it) },
            modifier = Modifier.padding(horizontal = Dimensions.md),
        )

        // The selected cell is matched by day-of-month alone, as derived from selectedDate's
        // millis, so no month or year is compared.
        Spacer(modifier = Modifier.height(Dimensions.md))
        SnrDivider()

        // Events list for selected date
        if (uiState.debtsDueOnDate.isEmpty()) {
            // weight(1f) lets the empty state fill the column height left under the grid and
            // divider; the message is passed as an empty string.
            SnrEmptyState(
                { Icon(Icons.Filled.DateRange, contentDescription = null) },
                title = stringResource(R.string.calendar_no_events),
                message = "",
                modifier = Modifier.weight(1f),
            )
        } else {
            LazyColumn(
                contentPadding = PaddingValues(Dimensions.md),
                verticalArrangement = Arrangement.spacedBy(Dimensions.sm),
            ) {
                // One EventCard per debt, in list order, with no explicit item key.
                items(uiState.debtsDueOnDate) { debt ->
                    EventCard(debt = debt)
                }
            }
        }
    }
}

/**
 * Lays out a Sunday-first grid of equal square cells, with blank cells before day 1 and after the
 * last day, and a red dot on each day number found in debtDays.
 */
@Composable
private fun CalendarGrid(
    year: Int,
    month: Int,
    selectedDay: Int,
    debtDays: List<Int>,
    onDayClick: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // set(year, month, 1) takes a 0-based month and uses the device default time zone; only the
    // weekday of the 1st and the month length are read from it.
    val calendar =
        java.util.Calendar.getInstance().apply {
            set(year, month, 1)
        }
    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives the number of
    // leading blanks, e.g. a month starting on Wednesday (4) gets 3 blank cells.
    val firstDayOfWeek = calendar.get(java.util.Calendar.DAY_OF_WEEK) - 1 // 0=Sunday
    // getActualMaximum gives the true length of this month, e.g. 29 for February in a leap year.
    val daysInMonth = calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)

    // The header order is fixed Sunday-first, matching the offset computed above, whatever the
    // locale's first day of week.
    val dayHeaders = listOf("Min", "Sen", "Sel", "Rab", "Kam", "Jum", "Sab")

    Column(modifier = modifier) {
        // Day of week headers
        Row(modifier = Modifier.fillMaxWidth()) {
            // Each header gets weight(1f), so the seven headers line up with the seven weighted
            // cells of every row.
            dayHeaders.forEach { day ->
                Text(
                    text = day,
                    modifier =
                        Modifier
                            .weight(1f)
                            .padding(vertical = 4.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }

        // Day cells
        var dayCounter = 1

        // Calculate rows needed
        val totalCells = firstDayOfWeek + daysInMonth
        // Ceiling division by 7: a month starting Saturday (offset 6) with 31 days needs 37 cells,
        // so (37 + 6) / 7 = 6 rows; a 28-day February starting Sunday needs (28 + 6) / 7 = 4 rows.
        val rows = (totalCells + 6) / 7

        // dayCounter is a plain local restarted at 1 on each composition and advanced as the loops
        // run in order, so the cells must be emitted strictly row by row and column by column.
        for (row in 0 until rows) {
            Row(modifier = Modifier.fillMaxWidth()) {
                for (col in 0 until 7) {
                    // && binds tighter than ||, so leading blanks occur only in row 0 before the
                    // offset, and trailing blanks fill the rest once the counter has passed
                    // daysInMonth; blank boxes keep weight and aspect ratio so the columns stay
                    // aligned.
                    if (row == 0 && col < firstDayOfWeek || dayCounter > daysInMonth) {
                        // Empty cell outside the month
                        Box(
                            modifier =
                                Modifier
                                    .weight(1f)
                                    .aspectRatio(1f),
                        )
                    } else {
                        // The day is copied into a val because the clickable lambda would
                        // otherwise capture the mutable counter and read its value after the loop
                        // has moved on.
                        val day = dayCounter
                        val isSelected = day == selectedDay
                        // contains is a linear scan of debtDays, done once per cell.
                        val hasDebt = debtDays.contains(day)
                        // Each cell reads the device clock and default time zone, so today's
                        // highlight follows the current date at composition time.
                        val isToday = isCurrentDay(year, month, day)

                        // Selection outranks today: a selected day that is also today gets
                        // primaryContainer, not tertiaryContainer.
                        val cellBackground =
                            when {
                                isSelected -> MaterialTheme.colorScheme.primaryContainer
                                isToday -> MaterialTheme.colorScheme.tertiaryContainer
                                else -> MaterialTheme.colorScheme.surface
                            }
                        // Only the selected cell changes text color; today keeps onSurface text on
                        // its tertiary background.
                        val textColor =
                            when {
                                isSelected -> MaterialTheme.colorScheme.onPrimaryContainer
                                else -> MaterialTheme.colorScheme.onSurface
                            }

                        // padding comes before background and clickable, so each cell shows a 2dp
                        // gap and only the shaded rounded area reacts to taps.
                        Box(
                            modifier =
                                Modifier
                                    .weight(1f)
                                    .aspectRatio(1f)
                                    .padding(2.dp)
                                    .background(
                                        cellBackground,
                                        shape =
                                            androidx.compose.material3.MaterialTheme.shapes.small,
                                    ).clickable { onDayClick(day) },
                            contentAlignment = Alignment.Center,
                        ) {
                            Column(
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                // Selected days and today both use bold numbers; the rest use
                                // normal weight.
                                Text(
                                    text = day.toString(),
                                    color = textColor,
                                    style = MaterialTheme.typography.bodySmall,
                                    fontWeight =
                                        if (isSelected || isToday) {
                                            FontWeight.Bold
                                        } else {
                                            FontWeight.Normal
                                        },
                                )
                                // The 4dp dot sits under the number inside the centered column, so
                                // it does not shift the number.
                                if (hasDebt) {
                                    Box(
                                        modifier =
                                            Modifier
                                                .size(4.dp)
                                                .background(
                                                    SnrColor.statusDanger,
                                                    CircleShape,
                                                ),
                                    )
                                }
                            }
                        }
                        // The counter advances only for real days, so the numbers run on without
                        // gaps across rows.
                        dayCounter++
                    }
                }
            }
        }
    }
}

/**
 * Shows one debt as a row: a category color dot, the lender name with the formatted monthly
 * payment, and a status badge.
 */
@Composable
private fun EventCard(debt: com.elratix.manajerkredit.domain.model.Debt) {
    // The context is needed by CurrencyFormatter.format below.
    val context = LocalContext.current

    SnrCard(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier =
                Modifier
                    .padding(Dimensions.md)
                    .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Category accent dot
            val accentColor =
                when (debt.category) {
                    // Each listed category maps to a fixed accent color; any category not named
                    // here falls to statusActive through the else branch.
                    com.elratix.manajerkredit.domain.model.DebtCategory.KUR -> SnrColor.statusActive
                    com.elratix.manajerkredit.domain.model.DebtCategory.PERSONAL_LOAN ->
                        SnrColor.statusInfo
                    com.elratix.manajerkredit.domain.model.DebtCategory.CREDIT_CARD ->
                        SnrColor.gradientEndHutang
                    com.elratix.manajerkredit.domain.model.DebtCategory.AUTO ->
                        SnrColor.statusWarning
                    com.elratix.manajerkredit.domain.model.DebtCategory.MORTGAGE ->
                        SnrColor.gradientStartHutang
                    com.elratix.manajerkredit.domain.model.DebtCategory.FRIEND ->
                        SnrColor.secondaryAlpha(0.7f)
                    com.elratix.manajerkredit.domain.model.DebtCategory.BUSINESS ->
                        SnrColor.tertiaryAlpha(0.7f)
                    else -> SnrColor.statusActive
                }
            // The 8dp dot is sized independently of the text, so it stays centered against the
            // two-line column.
            Box(
                modifier =
                    Modifier
                        .size(8.dp)
                        .background(accentColor, CircleShape),
            )

            Spacer(modifier = Modifier.width(Dimensions.sm))

            // weight(1f) gives the text column all width left over, pushing the badge to the end
            // of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = debt.lenderName,
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.SemiBold,
                )
                Text(
                    text = CurrencyFormatter.format(context, debt.monthlyPayment),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }

            // The badge text comes from the status's displayName; LUNAS maps to Paid, OVERDUE to
            // Overdue, and every other status to Installment.
            StatusBadge(
                text = debt.status.displayName,
                variant =
                    when (debt.status) {
                        com.elratix.manajerkredit.domain.model.DebtStatus.LUNAS -> BadgeVariant.Paid
                        com.elratix.manajerkredit.domain.model.DebtStatus.OVERDUE ->
                            BadgeVariant.Overdue
                        else -> BadgeVariant.Installment
                    },
            )
        }
    }
}

/**
 * Index 0 is Januari and 11 is Desember, matching Calendar's 0-based months; the names are fixed
 * here rather than read from resources.
 */
private fun getMonthName(month: Int): String {
    val names =
        arrayOf(
            "Januari",
            "Februari",
            "Maret",
            "April",
            "Mei",
            "Juni",
            "Juli",
            "Agustus",
            "September",
            "Oktober",
            "November",
            "Desember",
        )
    // No bounds check: a month outside 0..11 throws ArrayIndexOutOfBoundsException.
    return names[month]
}

/**
 * Compares the given date with the current year, 0-based month and day in the device default time
 * zone, so a date given in another zone can differ near midnight.
 */
private fun isCurrentDay(
    year: Int,
    month: Int,
    day: Int,
): Boolean {
    val now = java.util.Calendar.getInstance()
    return now.get(java.util.Calendar.YEAR) == year &&
        now.get(java.util.Calendar.MONTH) == month &&
        now.get(java.util.Calendar.DAY_OF_MONTH) == day
}

private fun Long.getDayOfMonthFromMillis(): Int {
    // The millis are read in the device default time zone, so the same instant can give a
    // different day number in another zone.
    val cal = java.util.Calendar.getInstance().apply { timeInMillis = this@getDayOfMonthFromMillis }
    return cal.get(java.util.Calendar.DAY_OF_MONTH)
}

/**
 * Same lookup as the Long version, but taking the instant from a Date.
 */
private fun Date.dayOfMonthFromDate(): Int {
    val cal = java.util.Calendar.getInstance().apply { time = this@dayOfMonthFromDate }
    return cal.get(java.util.Calendar.DAY_OF_MONTH)
}
