package com.elratix.manajerkredit.ui.sheets

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.core.design.SnrTextField
import com.elratix.manajerkredit.core.util.CurrencyFormatter
import com.elratix.manajerkredit.domain.model.Payment
import java.text.NumberFormat

/** Edits a payment's amount (read in the device locale's number format) and notes. */
@Composable
fun EditPaymentDialog(payment: Payment, onDismiss: () -> Unit, onConfirm: (Long, String) -> Unit) {
    var amountText by remember { mutableStateOf(CurrencyFormatter.formatNoDecimal(payment.amount)) }
    var notes by remember { mutableStateOf(payment.notes) }
    val amount = runCatching { NumberFormat.getNumberInstance().parse(amountText.trim())!!.toLong() }.getOrNull()

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.payment_edit_title)) },
        text = {
            Column {
                SnrTextField(
                    amountText, { amountText = it }, stringResource(R.string.payment_amount),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                )
                if (amount == null) {
                    Text(stringResource(R.string.error_invalid_number), color = MaterialTheme.colorScheme.error)
                }
                SnrTextField(notes, { notes = it }, stringResource(R.string.payment_notes))
            }
        },
        confirmButton = {
            TextButton(onClick = { onConfirm(amount!!, notes) }, enabled = amount != null) {
                Text(stringResource(R.string.action_save))
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.action_cancel)) } }
    )
}
