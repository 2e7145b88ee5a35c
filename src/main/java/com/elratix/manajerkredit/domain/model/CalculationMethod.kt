/*
 * Lists the interest calculation methods, each with an English label and description plus string
 * resource ids for localized display.
 */
package com.elratix.manajerkredit.domain.model

import com.elratix.manajerkredit.R

// ── Perhitungan Bunga ──────────────────────────────────────────

enum class CalculationMethod(
    val displayName: String,
    @androidx.annotation.StringRes val displayNameResId: Int,
    val description: String,
    @androidx.annotation.StringRes val descriptionResId: Int,
) {
    FLAT("Flat", R.string.method_flat, "Flat rate — fixed monthly payment", R.string.method_desc_flat),
    EFFECTIVE("Effective", R.string.method_effective, "Effective rate — decreasing payment", R.string.method_desc_effective),
    ANNUITY("Annuity", R.string.method_annuity, "Annuity — fixed payment, decreasing interest", R.string.method_desc_annuity);

    companion object {
        /**
         * Matches the enum name or the English label exactly and case-sensitively; unmatched text
         * such as "flat" falls back to ANNUITY.
         */
        fun fromString(value: String): CalculationMethod =
            entries.firstOrNull { it.name == value || it.displayName == value } ?: ANNUITY
    }
}
