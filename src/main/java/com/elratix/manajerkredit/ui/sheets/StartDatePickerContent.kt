package com.elratix.manajerkredit.ui.sheets

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerState
import androidx.compose.runtime.Composable

/**
 * Content of the date picker dialog: shows the Material 3 DatePicker for the given state.
 */
internal class StartDatePickerContent(
    private val datePickerState: DatePickerState,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        DatePicker(state = datePickerState)
    }
}
