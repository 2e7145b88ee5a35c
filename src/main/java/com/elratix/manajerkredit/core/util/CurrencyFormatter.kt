/*
 * Formats whole-number amounts as currency by putting a symbol in front of a number grouped by
 * locale. IDR and JPY print without decimals, using the default locale's grouping. Every other
 * code uses a fixed pattern with two decimals.
 */
package com.elratix.manajerkredit.core.util

import android.content.Context
import com.elratix.manajerkredit.data.AppSettingKeys
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

object CurrencyFormatter {

    private val noDecimalCurrencies = setOf("IDR", "JPY")

    private fun decimalPlaces(currencyCode: String): Int =
        if (currencyCode in noDecimalCurrencies) 0 else 2

    private fun formatNumber(amount: Long, currencyCode: String): String {
        val dp = decimalPlaces(currencyCode)
        val locale = Locale.getDefault()
        val numberFormat = NumberFormat.getNumberInstance(locale)
        return if (dp == 0) {
            numberFormat.format(amount)
        } else {
            // Since amount is a Long, the fraction digits always print as zeros; for example, 1500
            // with USD gives 1,500.00 under a US locale.
            val pattern = "#,##0." + "0".repeat(dp)
            DecimalFormat(pattern).format(amount)
        }
    }

    fun format(context: Context, amount: Long): String {
        val symbol = AppSettingKeys.getCurrencySymbol(context)
        val code = AppSettingKeys.getCurrency(context)
        return "$symbol${formatNumber(amount, code)}"
    }

    /**
     * The code defaults to IDR, so leaving it out prints no decimals.
     */
    fun format(amount: Long, symbol: String, currencyCode: String = "IDR"): String {
        return "$symbol${formatNumber(amount, currencyCode)}"
    }

    /**
     * Ignores currency entirely; the grouping comes from the device locale.
     */
    fun formatNoDecimal(amount: Long): String {
        return NumberFormat.getNumberInstance(Locale.getDefault()).format(amount)
    }
}
