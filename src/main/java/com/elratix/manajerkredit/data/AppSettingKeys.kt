/*
 * Reads and writes the app's user settings (currency, theme mode, primary color and daily reminder
 * time) in one private SharedPreferences file. Every accessor opens that file through prefs, and
 * each getter supplies a fallback when its key is absent, so only the primary color can report no
 * value (-1). Setters write through apply, so later reads see the change at once while the disk
 * write finishes in the background. Currency fallbacks come from the device locale, and theme
 * modes are plain strings cycled by nextThemeMode.
 */
package com.elratix.manajerkredit.data

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.ui.graphics.toArgb
import com.elratix.manajerkredit.core.theme.PrimaryLight
import java.util.Locale

/**
 * Koleksi konstanta kunci SharedPreferences (nama file: manajer_kredit_prefs).
 */
object AppSettingKeys {
    /**
     * Every accessor reads this one file; renaming it would leave saved settings behind in the old
     * file.
     */
    private const val PREFS_NAME = "manajer_kredit_prefs"

    /** Kode mata uang. */
    const val KEY_CURRENCY = "currency"

    /** Simbol mata uang. */
    const val KEY_CURRENCY_SYMBOL = "currency_symbol"

    /** Mode tampilan: SYSTEM ikut OS; LIGHT terang; DARK gelap. */
    const val KEY_THEME_MODE = "theme_mode"

    /** Warna utama (ARGB). */
    const val KEY_PRIMARY_COLOR = "primary_color"

    /** Pengingat cicilan on/off. */
    const val KEY_REMINDER_ENABLED = "reminder_enabled"

    /** Jam pengingat (0-23). */
    const val KEY_REMINDER_HOUR = "reminder_hour"

    /** Menit pengingat (0-59). */
    const val KEY_REMINDER_MINUTE = "reminder_minute"

    data class CurrencyOption(val code: String, val symbol: String)

    val currencies = listOf(
        CurrencyOption("IDR", "Rp"),
        CurrencyOption("USD", "$"),
        CurrencyOption("MYR", "RM"),
        CurrencyOption("SGD", "S$"),
        CurrencyOption("JPY", "\u00a5"),
        CurrencyOption("EUR", "\u20ac"),
    )

    // ========================================
    // CURRENCY
    // ========================================
    private fun prefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * The elvis covers a null returned despite the default; with nothing saved and a US locale
     * this yields USD.
     */
    fun getCurrency(context: Context): String =
        prefs(context).getString(KEY_CURRENCY, getDefaultCurrency()) ?: getDefaultCurrency()

    fun getCurrencySymbol(context: Context): String =
        prefs(context).getString(KEY_CURRENCY_SYMBOL, getDefaultCurrencySymbol())
            ?: getDefaultCurrencySymbol()

    private fun getDefaultCurrency(): String {
        // The country is uppercased before matching; a locale with no region has an empty country
        // and falls to IDR, as does any unlisted one such as BR.
        return when (Locale.getDefault().country.uppercase()) {
            "ID" -> "IDR"
            "US" -> "USD"
            "MY" -> "MYR"
            "SG" -> "SGD"
            "JP" -> "JPY"
            "GB" -> "GBP"
            "AU" -> "AUD"
            "IN" -> "INR"
            "CN" -> "CNY"
            "KR" -> "KRW"
            "DE", "FR", "IT", "ES", "NL" -> "EUR"
            "PH" -> "PHP"
            "TH" -> "THB"
            "VN" -> "VND"
            else -> "IDR"
        }
    }

    private fun getDefaultCurrencySymbol(): String {
        // Uses the same country cases as getDefaultCurrency so a fresh install gets a matching
        // code and symbol.
        return when (Locale.getDefault().country.uppercase()) {
            "ID" -> "Rp"
            "US" -> "$"
            "MY" -> "RM"
            "SG" -> "S$"
            "JP" -> "\u00a5"
            "GB" -> "\u00a3"
            "AU" -> "A$"
            "IN" -> "\u20b9"
            "CN" -> "\u00a5"
            "KR" -> "\u20a9"
            "DE", "FR", "IT", "ES", "NL" -> "\u20ac"
            "PH" -> "\u20b1"
            "TH" -> "\u0e3f"
            "VN" -> "\u20ab"
            else -> "Rp"
        }
    }

    /**
     * Both keys go through one editor, so this call writes code and symbol together and never one
     * without the other.
     */
    fun setCurrency(context: Context, code: String, symbol: String) {
        prefs(context).edit()
            .putString(KEY_CURRENCY, code)
            .putString(KEY_CURRENCY_SYMBOL, symbol)
            .apply()
    }

    // ========================================
    // THEME
    // ========================================

    const val THEME_SYSTEM = "system"
    const val THEME_LIGHT = "light"
    const val THEME_DARK = "dark"

    /** Siklus tombol aksi bar: Sistem → Terang → Gelap → … */
    fun nextThemeMode(current: String): String = when (current) {
        // Any value other than system or light, including dark and unknown strings, cycles back to
        // system.
        THEME_SYSTEM -> THEME_LIGHT
        THEME_LIGHT -> THEME_DARK
        else -> THEME_SYSTEM
    }

    fun getThemeMode(context: Context): String {
        return prefs(context).getString(KEY_THEME_MODE, THEME_SYSTEM) ?: THEME_SYSTEM
    }

    fun setThemeMode(context: Context, mode: String) {
        // The mode is stored unchecked; an unknown value is shown as dark by themeDisplayName and
        // themeIcon.
        prefs(context).edit().putString(KEY_THEME_MODE, mode).apply()
    }

    /** Nama tampilan untuk mode tema. */
    fun themeDisplayName(mode: String): String = when (mode) {
        THEME_SYSTEM -> "System"
        THEME_LIGHT -> "Terang"
        else -> "Gelap"
    }

    /** Ikon untuk mode tema. */
    fun themeIcon(mode: String): String = when (mode) {
        THEME_SYSTEM -> "\ud83c\udf13"
        THEME_LIGHT -> "\u2600\ufe0f"
        else -> "\ud83c\udf19"
    }

    // ========================================
    // PRIMARY COLOR
    // ========================================

    /**
     * Nilai lama berupa String diganti dengan warna utama bawaan; tanpa nilai tersimpan menghasilkan -1.
     */
    fun getPrimaryColor(context: Context): Int {
        val p = prefs(context)
        val prev = p.all[KEY_PRIMARY_COLOR]
        // Reading through all avoids getInt, which throws ClassCastException when the key holds a
        // String; such a value is replaced by the default color's ARGB int and returned.
        if (prev is String) {
            val dflt = PrimaryLight.toArgb()
            p.edit().putInt(KEY_PRIMARY_COLOR, dflt).apply()
            return dflt
        }
        return p.getInt(KEY_PRIMARY_COLOR, -1)
    }

    fun setPrimaryColor(context: Context, argb: Int) {
        prefs(context).edit().putInt(KEY_PRIMARY_COLOR, argb).apply()
    }

    // ========================================
    // REMINDER
    // ========================================

    fun isReminderEnabled(context: Context): Boolean {
        // Reminders default to on until the user saves a choice.
        return prefs(context).getBoolean(KEY_REMINDER_ENABLED, true)
    }

    fun setReminderEnabled(context: Context, enabled: Boolean) {
        prefs(context).edit().putBoolean(KEY_REMINDER_ENABLED, enabled).apply()
    }

    fun getReminderHour(context: Context): Int {
        // Together with minute 0 below, an unset reminder time reads as 08:00.
        return prefs(context).getInt(KEY_REMINDER_HOUR, 8)
    }

    fun getReminderMinute(context: Context): Int {
        return prefs(context).getInt(KEY_REMINDER_MINUTE, 0)
    }

    fun setReminderTime(context: Context, hour: Int, minute: Int) {
        // Hour and minute are stored as given, without checking the 0-23 and 0-59 ranges.
        prefs(context).edit()
            .putInt(KEY_REMINDER_HOUR, hour)
            .putInt(KEY_REMINDER_MINUTE, minute)
            .apply()
    }
}
