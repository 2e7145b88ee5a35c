/*
 * Shows a bottom-sheet form for creating or editing a debt, backed by AddDebtViewModel. Every
 * field reads from the collected uiState and writes back through the view model's update methods,
 * so the form values live only in the view model. Effects keyed on debtToEdit and on isSaved load
 * or clear the form, and close the sheet after a save. A date picker dialog converts between the
 * picker's UTC days and the local-midnight start date kept in state.
 */
package com.elratix.manajerkredit.ui.sheets

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.hilt.navigation.compose.hiltViewModel
import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.core.design.ChipSelectMode
import com.elratix.manajerkredit.core.design.SnrBottomSheet
import com.elratix.manajerkredit.core.design.SnrButton
import com.elratix.manajerkredit.core.design.SnrCard
import com.elratix.manajerkredit.core.design.SnrChipGroup
import com.elratix.manajerkredit.core.design.SnrTextField
import com.elratix.manajerkredit.core.design.StatusBadge
import com.elratix.manajerkredit.core.theme.Dimensions
import com.elratix.manajerkredit.core.util.CalcField
import com.elratix.manajerkredit.core.util.DateFormatter
import com.elratix.manajerkredit.domain.model.CalculationMethod
import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.domain.model.DebtCategory
import java.util.Date
import java.util.TimeZone

/**
 * Form for a new debt, or for [debtToEdit]. The monthly installment is calculated from amount,
 * rate, tenure and method; once saved, [onSaved] runs and the sheet closes.
 */
@Composable
fun AddDebtSheet(
    sheetState: SheetState,
    onDismiss: () -> Unit,
    onSaved: () -> Unit,
    debtToEdit: Debt? = null,
    viewModel: AddDebtViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // The State object itself is kept because InstallmentInfoCardContent reads it later. The state
    // below is this composition's snapshot of it.
    val uiState = viewModel.uiState.collectAsState()
    val state = uiState.value
    // This flag lives in remember, so it goes back to false when the sheet leaves composition.
    var showDatePicker by remember { mutableStateOf(false) }

    // The view model outlives the sheet, so each opening starts from the debt to edit or a new form.
    LaunchedEffect(debtToEdit) {
        // Keyed on debtToEdit, so passing a different debt, or switching to null, reloads or
        // clears the form. A null debt makes let yield null and falls through to reset.
        debtToEdit?.let(viewModel::loadDebtForEdit) ?: viewModel.reset()
    }
    // Runs whenever isSaved changes, and the false case does nothing. The order is: notify
    // onSaved, clear the form so the next opening starts empty, then close the sheet.
    LaunchedEffect(state.isSaved) {
        if (state.isSaved) {
            onSaved()
            viewModel.reset()
            onDismiss()
        }
    }

    // Closing by swipe or outside tap also clears the view model, so an unsaved form does not come
    // back on the next opening.
    SnrBottomSheet(sheetState = sheetState, onDismiss = { viewModel.reset(); onDismiss() }) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = Dimensions.md)
                .padding(bottom = Dimensions.xxl)
        ) {
            Text(
                stringResource(if (state.isEditMode) R.string.add_debt_edit_title else R.string.add_debt_title),
                style = MaterialTheme.typography.headlineMedium,
                modifier = Modifier.padding(vertical = Dimensions.md)
            )
            SnrTextField(state.lenderName, viewModel::updateLenderName, stringResource(R.string.add_debt_lender))
            SnrTextField(
                state.amount, viewModel::updateAmount, stringResource(R.string.add_debt_amount),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )
            SnrTextField(
                state.interestRate, viewModel::updateInterestRate, stringResource(R.string.add_debt_interest),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
            )
            SnrTextField(
                state.tenure, viewModel::updateTenure, stringResource(R.string.add_debt_tenure),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Read-only with a no-op change handler, so the installment changes only when the
                // view model recalculates it.
                SnrTextField(
                    state.monthlyPayment, {}, stringResource(R.string.add_debt_installment),
                    modifier = Modifier.weight(1f), isReadOnly = true
                )
                if (state.calculatedField == CalcField.MONTHLY_PAYMENT) {
                    StatusBadge(stringResource(R.string.add_debt_auto_badge), modifier = Modifier.padding(start = Dimensions.sm))
                }
            }

            Spacer(Modifier.height(Dimensions.sm))
            // Labels are built in enum order, so an entry's ordinal indexes its label and indexOf
            // of a label gives back the entry. For example, the second chip maps to
            // CalculationMethod.entries[1]. An empty selection set is ignored by firstOrNull, so
            // the view model keeps its previous method.
            val methodLabels = CalculationMethod.entries.map { stringResource(it.displayNameResId) }
            SnrChipGroup(
                items = methodLabels,
                selected = setOf(methodLabels[state.calculationMethod.ordinal]),
                onSelectionChanged = { set ->
                    set.firstOrNull()?.let { viewModel.updateCalculationMethod(CalculationMethod.entries[methodLabels.indexOf(it)]) }
                },
                mode = ChipSelectMode.Single,
                label = stringResource(R.string.add_debt_method_title)
            )
            // Categories are matched by enum name string. If state.category names an entry outside
            // visibleEntries, indexOfFirst gives -1, getOrNull gives null and setOfNotNull leaves
            // no chip selected.
            val categories = DebtCategory.visibleEntries
            val categoryLabels = categories.map { stringResource(it.localizedResId) }
            SnrChipGroup(
                items = categoryLabels,
                selected = setOfNotNull(categoryLabels.getOrNull(categories.indexOfFirst { it.name == state.category })),
                onSelectionChanged = { set ->
                    set.firstOrNull()?.let { viewModel.updateCategory(categories[categoryLabels.indexOf(it)].name) }
                },
                mode = ChipSelectMode.Single,
                label = stringResource(R.string.add_debt_category_title)
            )

            // Read-only. Tapping it opens the date picker, the only path in this sheet that
            // changes the start date.
            SnrTextField(
                DateFormatter.formatId(Date(state.startDateMillis)), {}, stringResource(R.string.add_debt_start_date),
                isReadOnly = true, leadingIcon = Icons.Default.CalendarMonth, onClick = { showDatePicker = true }
            )
            // The due date is derived here, for display, as one month after the start date. It is
            // not written to the form state.
            SnrTextField(
                DateFormatter.formatId(DateFormatter.addMonths(Date(state.startDateMillis), 1)), {},
                stringResource(R.string.add_debt_due_date), isReadOnly = true
            )
            SnrTextField(state.notes, viewModel::updateNotes, stringResource(R.string.add_debt_notes_hint))

            // The card appears only once an installment exists. It receives the State object, so
            // it reads the current value when it recomposes.
            if (state.monthlyPayment.isNotBlank()) {
                Spacer(Modifier.height(Dimensions.sm))
                SnrCard(modifier = Modifier.fillMaxWidth(), containerColor = MaterialTheme.colorScheme.primaryContainer) {
                    InstallmentInfoCardContent(context, uiState)(this)
                }
            }
            state.error?.let {
                Text(it, color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(top = Dimensions.sm))
            }
            Spacer(Modifier.height(Dimensions.md))
            // The sheet learns that saving succeeded only through the isSaved effect above.
            SnrButton(
                text = stringResource(if (state.isEditMode) R.string.add_debt_update else R.string.add_debt_save),
                onClick = viewModel::saveDebt,
                fullWidth = true,
                loading = state.isLoading
            )
        }
    }

    // When the flag turns off, this block leaves composition, so rememberDatePickerState starts
    // fresh on each opening.
    if (showDatePicker) {
        // The picker works in UTC days; the form keeps local midnight of the chosen day.
        val datePickerState = rememberDatePickerState(
            initialSelectedDateMillis = state.startDateMillis + TimeZone.getDefault().getOffset(state.startDateMillis)
        )
        // Confirm reverses the shift: a selected 1 March 00:00 UTC minus 7 hours is local midnight
        // at UTC+7. With no day selected, the start date stays unchanged but the dialog still
        // closes.
        DatePickerDialog(
            onDismissRequest = { showDatePicker = false },
            confirmButton = {
                TextButton(onClick = {
                    datePickerState.selectedDateMillis?.let { viewModel.updateStartDate(it - TimeZone.getDefault().getOffset(it)) }
                    showDatePicker = false
                }) { Text(stringResource(R.string.ok)) }
            },
            dismissButton = {
                TextButton(onClick = { showDatePicker = false }) { Text(stringResource(R.string.cancel)) }
            }
        ) {
            // The body receives datePickerState, the same state the confirm button reads.
            StartDatePickerContent(datePickerState)(this)
        }
    }
}
