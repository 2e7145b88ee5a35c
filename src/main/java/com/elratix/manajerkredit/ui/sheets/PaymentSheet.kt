/*
 * Shows a bottom sheet for recording one payment against a debt and passes the parsed amount, the
 * notes and the chosen date in epoch milliseconds to onConfirm. All form values live in remembered
 * state inside this composable. The amount starts as the debt's monthly payment and the date
 * starts as the current time. A date picker dialog is drawn outside the sheet only while
 * showDatePicker is true, and it writes its choice back into paymentDateMillis. Saving and closing
 * the sheet are left to the caller; the sheet only switches its button into a loading state.
 */
package com.elratix.manajerkredit.ui.sheets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.core.design.SnrBottomSheet
import com.elratix.manajerkredit.core.design.SnrButton
import com.elratix.manajerkredit.core.design.SnrCard
import com.elratix.manajerkredit.core.design.SnrTextField
import com.elratix.manajerkredit.core.theme.Dimensions
import com.elratix.manajerkredit.core.util.CurrencyFormatter
import com.elratix.manajerkredit.core.util.DateFormatter
import com.elratix.manajerkredit.data.AppSettingKeys
import com.elratix.manajerkredit.domain.model.Debt
import java.text.NumberFormat
import java.util.Date
import java.util.TimeZone

@Composable
fun PaymentSheet(
    sheetState: SheetState,
    debt: Debt,
    onDismiss: () -> Unit,
    onConfirm: (Long, String, Long) -> Unit
) {
    val context = LocalContext.current
    // The currency symbol is read from settings so that a symbol typed into the amount field can
    // be stripped when the payment is confirmed.
    val symbol = AppSettingKeys.getCurrencySymbol(context)
    // The remember call has no key, so the prefilled text keeps its first value across
    // recompositions even if a different debt is passed in.
    var amount by remember { mutableStateOf(CurrencyFormatter.formatNoDecimal(debt.monthlyPayment)) }
    var notes by remember { mutableStateOf("") }
    // This flag is set to true on confirm and is never set back to false here, so the button stays
    // in its loading state for as long as the sheet remains shown.
    var isSaving by remember { mutableStateOf(false) }
    // The picker replaces this value with the selected day, which the Material3 date picker
    // reports as midnight UTC of that day; it is kept as local midnight of that day.
    var paymentDateMillis by remember { mutableLongStateOf(System.currentTimeMillis()) }
    var showDatePicker by remember { mutableStateOf(false) }

    SnrBottomSheet(sheetState = sheetState, onDismiss = onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimensions.md)
                .padding(top = 0.dp, bottom = Dimensions.xxl),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.payment_title),
                style = MaterialTheme.typography.headlineMedium,
                modifier = Modifier.padding(vertical = Dimensions.md)
            )

            SnrCard(
                modifier = Modifier.fillMaxWidth(),
                containerColor = MaterialTheme.colorScheme.primaryContainer
            ) {
                // The card always shows debt.monthlyPayment, whatever the user types into the
                // amount field below.
                Text(
                    text = CurrencyFormatter.formatNoDecimal(debt.monthlyPayment),
                    style = MaterialTheme.typography.titleLarge,
                    modifier = Modifier.padding(Dimensions.md)
                )
            }

            Spacer(modifier = Modifier.height(Dimensions.md))

            // The field is read-only and ignores edits; tapping it only sets showDatePicker to
            // open the dialog.
            SnrTextField(
                value = DateFormatter.formatId(Date(paymentDateMillis)),
                onValueChange = {},
                label = stringResource(R.string.payment_date),
                isReadOnly = true,
                leadingIcon = Icons.Default.CalendarMonth,
                onClick = { showDatePicker = true },
                modifier = Modifier.padding(bottom = Dimensions.sm)
            )

            // The number keyboard does not stop pasted text, so anything the cleaning step cannot
            // turn into digits ends up using the fallback amount.
            SnrTextField(
                value = amount,
                onValueChange = { amount = it },
                label = stringResource(R.string.payment_amount),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                modifier = Modifier.padding(bottom = Dimensions.sm)
            )

            SnrTextField(
                value = notes,
                onValueChange = { notes = it },
                label = stringResource(R.string.payment_notes),
                modifier = Modifier.padding(bottom = Dimensions.md)
            )

            // The amount is read in the device locale's number format, the one that prefilled it,
            // so "1.500.000" (id) and "1,500,000" (en) both give 1500000. An empty or non-numeric
            // entry falls back to the monthly payment.
            SnrButton(
                text = stringResource(R.string.payment_confirm),
                onClick = {
                    isSaving = true
                    // Strip currency symbol and spaces, parse in the device locale; fall back to the monthly payment
                    val cleanAmount = runCatching { NumberFormat.getNumberInstance().parse(amount.replace(symbol, "").replace(" ", "").trim())!!.toLong() }.getOrNull() ?: debt.monthlyPayment
                    onConfirm(cleanAmount, notes, paymentDateMillis)
                },
                modifier = Modifier.fillMaxWidth(),
                loading = isSaving
            )
        }
    }

    if (showDatePicker) {
        // The picker state leaves composition whenever the dialog closes, so each opening starts
        // from the currently chosen date.
        val datePickerState = rememberDatePickerState(initialSelectedDateMillis = paymentDateMillis + TimeZone.getDefault().getOffset(paymentDateMillis))
        // Tapping outside the dialog or pressing Cancel closes it without changing
        // paymentDateMillis.
        DatePickerDialog(
            onDismissRequest = { showDatePicker = false },
            confirmButton = {
                TextButton(onClick = {
                    datePickerState.selectedDateMillis?.let { paymentDateMillis = it - TimeZone.getDefault().getOffset(it) }
                    showDatePicker = false
                }) {
                    // When no day is selected, selectedDateMillis is null, so the previous date is
                    // kept and the dialog still closes.
                    Text(stringResource(R.string.ok))
                }
            },
            dismissButton = {
                TextButton(onClick = { showDatePicker = false }) {
                    Text(stringResource(R.string.cancel))
                }
            }
        ) {
            // The picker edits only its own state; the sheet's date changes only when OK is
            // pressed.
            DatePicker(state = datePickerState)
        }
    }
}
