package com.elratix.manajerkredit.ui.sheets

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Prefix of the principal field: the currency symbol.
internal class CurrencySymbolPrefix(
    private val symbol: String,
) {
    @Composable
    operator fun invoke() {
        Text(symbol)
    }
}
