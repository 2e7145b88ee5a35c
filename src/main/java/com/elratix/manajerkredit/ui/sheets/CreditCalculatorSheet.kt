/*
 * Bottom-sheet loan calculator that turns three text fields and a method chip group into an
 * installment estimate. The four input states are the keys of a LaunchedEffect that parses the
 * strings and writes monthly payment, total payment and total interest into three Long state
 * holders, or zeroes them when principal or tenure is not positive. The principal field keeps its
 * own TextFieldValue so it can regroup digits with the locale's number format and place the
 * cursor, then copies the formatted string into principalText for parsing. The result card gets
 * the state holders themselves and appears only while the monthly payment is positive; the note
 * card follows the selected method.
 */
package com.elratix.manajerkredit.ui.sheets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Calculate
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.core.design.ChipSelectMode
import com.elratix.manajerkredit.core.design.SnrBottomSheet
import com.elratix.manajerkredit.core.design.SnrCard
import com.elratix.manajerkredit.core.design.SnrChipGroup
import com.elratix.manajerkredit.core.theme.Dimensions
import com.elratix.manajerkredit.data.AppSettingKeys
import com.elratix.manajerkredit.domain.model.CalculationMethod
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.pow

/**
 * Calculator sheet that estimates the monthly installment, total payment and total interest
 * of a loan from its principal, yearly interest rate, tenure in months and interest method.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreditCalculatorSheet(sheetState: SheetState, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val symbol = AppSettingKeys.getCurrencySymbol(context)
    val locale = Locale.getDefault()
    // Keyed on the default locale, so the same formatter is reused across recompositions and
    // rebuilt only when the locale changes.
    val numberFormat = remember(locale) { NumberFormat.getNumberInstance(locale) }

    var principalText by remember { mutableStateOf("") }
    // Starting at "0" makes the rate parse as 0.0 until the user types one.
    var interestText by remember { mutableStateOf("0") }
    var tenureText by remember { mutableStateOf("") }
    var selectedMethod by remember { mutableStateOf(CalculationMethod.FLAT) }

    // The holders are kept as named vals because the result card receives the holders, not their
    // current values; the delegated vars beside them are for reads and writes inside this
    // function.
    val monthlyPaymentState = remember { mutableLongStateOf(0L) }
    var monthlyPayment by monthlyPaymentState
    val totalPaymentState = remember { mutableLongStateOf(0L) }
    var totalPayment by totalPaymentState
    val totalInterestState = remember { mutableLongStateOf(0L) }
    var totalInterest by totalInterestState

    // Any change to these four keys cancels the running block and starts a new one; the block has
    // no suspension points, so each run finishes with a consistent set of three results.
    LaunchedEffect(principalText, interestText, tenureText, selectedMethod) {
        // Principal text carries grouping separators from the formatter
        val principal = principalText.replace(".", "").replace(",", "").toLongOrNull() ?: 0L
        // A decimal comma is accepted, so "7,5" becomes 7.5; any unparsable text counts as 0%.
        val interestRate = interestText.replace(",", ".").toDoubleOrNull() ?: 0.0
        // The tenure field holds digits only, but a value too large for Int still gives null here,
        // so the tenure becomes 0 and every result resets.
        val tenure = tenureText.toIntOrNull() ?: 0

        if (principal > 0L && tenure > 0) {
            when (selectedMethod) {
                CalculationMethod.FLAT -> {
                    // Interest is principal × yearly rate × years, truncated to whole units:
                    // 12,000,000 at 10% for 12 months gives 1,200,000 interest, a total of
                    // 13,200,000 and a monthly payment of 1,100,000.
                    val totalInterestAmount = (principal * interestRate / 100.0 * tenure / 12.0).toLong()
                    totalInterest = totalInterestAmount
                    totalPayment = principal + totalInterestAmount
                    // Integer division drops the remainder, so monthly × tenure can fall short of
                    // the total by up to tenure − 1 units.
                    monthlyPayment = totalPayment / tenure
                }
                CalculationMethod.EFFECTIVE -> {
                    val monthlyRate = interestRate / 100.0 / 12.0
                    // Each pass charges one month's interest on the balance left before that
                    // month's principal is repaid, then takes an equal principal share off the
                    // balance.
                    var remaining = principal.toDouble()
                    var sumInterest = 0.0
                    val principalPerMonth = principal.toDouble() / tenure
                    // For 12,000,000 at 12% over 12 months the monthly rate is 0.01 and the share
                    // is 1,000,000, so interest runs 120,000, 110,000 … 10,000 and sums to
                    // 780,000.
                    for (i in 1..tenure) {
                        val interestThisMonth = remaining * monthlyRate
                        sumInterest += interestThisMonth
                        remaining -= principalPerMonth
                    }
                    totalInterest = sumInterest.toLong()
                    totalPayment = totalInterest + principal
                    // Shows the first (largest) installment of the declining schedule
                    val firstMonthInterest = principal * interestRate / 100.0 / 12.0
                    // With the same example this is 1,000,000 + 120,000 = 1,120,000, the same
                    // interest as the loop's first pass.
                    monthlyPayment = (principalPerMonth + firstMonthInterest).toLong()
                }
                CalculationMethod.ANNUITY -> {
                    val monthlyRate = interestRate / 100.0 / 12.0
                    // With a zero rate the annuity formula would divide by 1 − 1 = 0; zero and
                    // negative rates both take the plain split below.
                    if (monthlyRate > 0.0) {
                        val factor = (monthlyRate + 1.0).pow(-tenure.toDouble())
                        // Standard annuity payment P·r / (1 − (1 + r)^−n): 12,000,000 at 12% over
                        // 12 months gives r = 0.01 and about 1,066,185 per month.
                        val pmt = principal * monthlyRate / (1.0 - factor)
                        monthlyPayment = pmt.toLong()
                        // The total comes from the truncated monthly amount, so the example gives
                        // 12,794,220 paid and 794,220 interest rather than the unrounded figures.
                        totalPayment = monthlyPayment * tenure
                        totalInterest = totalPayment - principal
                    } else {
                        // The remainder of the division is dropped, while the total stays the
                        // exact principal.
                        monthlyPayment = principal / tenure
                        totalPayment = principal
                        totalInterest = 0L
                    }
                }
            }
        } else {
            // Clearing the principal or tenure lands here, which also hides the result card.
            monthlyPayment = 0L
            totalPayment = 0L
            totalInterest = 0L
        }
    }

    val noteText = when (selectedMethod) {
        CalculationMethod.FLAT -> stringResource(R.string.calculator_note_flat)
        CalculationMethod.EFFECTIVE -> stringResource(R.string.calculator_note_effective)
        CalculationMethod.ANNUITY -> stringResource(R.string.calculator_note_annuity)
    }

    SnrBottomSheet(sheetState, onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = Dimensions.md)
                .padding(bottom = Dimensions.xxl)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.padding(vertical = Dimensions.md)
            ) {
                Icon(
                    Icons.Default.Calculate,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.size(28.dp)
                )
                Spacer(Modifier.width(Dimensions.sm))
                Text(
                    stringResource(R.string.calculator_title),
                    style = MaterialTheme.typography.headlineMedium
                )
            }

            // Chips are matched by display name and mapped back through fromString; an empty
            // selection set is ignored, so selectedMethod keeps its last value.
            SnrChipGroup(
                CalculationMethod.entries.map { it.displayName },
                setOf(selectedMethod.displayName),
                remember {
                    { set: Set<String> ->
                        if (set.isNotEmpty()) {
                            selectedMethod = CalculationMethod.fromString(set.first())
                        }
                    }
                },
                ChipSelectMode.Single,
                stringResource(R.string.calculator_interest_method)
            )

            Spacer(Modifier.height(Dimensions.sm))

            // Declared inside the Column, so it is remembered at this position in the layout; it
            // carries the cursor, while principalText carries only the string the effect parses.
            var principalFieldValue by remember { mutableStateOf(TextFieldValue("")) }
            OutlinedTextField(
                value = principalFieldValue,
                onValueChange = { newValue ->
                    val raw = newValue.text.filter { it.isDigit() }
                    val formatted = if (raw.isNotEmpty()) {
                        // More digits than fit in a Long make toLong throw; the typed text is then
                        // kept unformatted, and the effect cannot parse it, so the principal
                        // counts as 0.
                        try {
                            numberFormat.format(raw.toLong())
                        } catch (e: Exception) {
                            newValue.text
                        }
                    } else {
                        ""
                    }
                    // Keep the cursor in place when digits were deleted, otherwise move it to the end
                    val oldDigits = principalFieldValue.text.filter { it.isDigit() }
                    val newDigits = formatted.filter { it.isDigit() }
                    val cursor = if (newDigits.length < oldDigits.length) {
                        // For example, deleting the "2" from "1,234" leaves "1,34" with the cursor
                        // at 2; it regroups to "134", has fewer digits, and the cursor stays at
                        // min(2, 3) = 2.
                        minOf(newValue.selection.start, formatted.length).coerceAtLeast(0)
                    } else {
                        // Typing a digit, or an edit that keeps the digit count, sends the cursor
                        // to the end: "1,234" plus "5" becomes "12,345" with the cursor at 6.
                        formatted.length
                    }
                    principalFieldValue = TextFieldValue(formatted, TextRange(cursor))
                    principalText = formatted
                },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.calculator_principal)) },
                prefix = { CurrencySymbolPrefix(symbol)() },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
                shape = MaterialTheme.shapes.medium
            )

            Spacer(Modifier.height(Dimensions.sm))

            Row(horizontalArrangement = Arrangement.spacedBy(Dimensions.sm)) {
                OutlinedTextField(
                    value = interestText,
                    onValueChange = remember { { text: String -> interestText = text } },
                    modifier = Modifier.weight(1f),
                    label = { Text(stringResource(R.string.calculator_interest_rate)) },
                    suffix = { Text("%") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    singleLine = true,
                    shape = MaterialTheme.shapes.medium
                )
                OutlinedTextField(
                    value = tenureText,
                    onValueChange = remember { { text: String -> tenureText = text.filter { c -> c.isDigit() } } },
                    modifier = Modifier.weight(1f),
                    label = { Text(stringResource(R.string.calculator_tenure)) },
                    suffix = { Text(stringResource(R.string.calculator_months)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    shape = MaterialTheme.shapes.medium
                )
            }

            Spacer(Modifier.height(Dimensions.md))

            // The card can stay hidden even with a non-zero total: a principal of 5 over 12 months
            // at 0% gives a total of 5 but a monthly payment of 5 / 12 = 0.
            if (monthlyPayment > 0L) {
                SnrCard(
                    modifier = Modifier.fillMaxWidth(),
                    containerColor = MaterialTheme.colorScheme.primaryContainer,
                    content = { CalculatorResultCardContent(
                        context,
                        monthlyPaymentState,
                        totalPaymentState,
                        totalInterestState
                    )(this) }
                )
            }

            Spacer(Modifier.height(Dimensions.md))

            // The note card is always shown, unlike the result card, and its text is picked from
            // selectedMethod.
            SnrCard(
                modifier = Modifier.fillMaxWidth(),
                containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f),
                content = { CalculatorNoteCardContent(noteText)(this) }
            )

            Spacer(Modifier.height(Dimensions.sm))
        }
    }
}
