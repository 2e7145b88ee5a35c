/*
 * Lists debt categories with English labels and localized resource ids; the companion hides
 * categories by device language and parses stored text back into a category.
 */
package com.elratix.manajerkredit.domain.model

import com.elratix.manajerkredit.R

import java.util.Locale

// ── Jenis Kredit ───────────────────────────────────────────────

enum class DebtCategory(val displayName: String, @androidx.annotation.StringRes val localizedResId: Int) {
    MORTGAGE("Mortgage", R.string.category_mortgage),
    AUTO("Auto Loan", R.string.category_auto),
    PERSONAL_LOAN("Personal Loan", R.string.category_personal_loan),
    CREDIT_CARD("Credit Card", R.string.category_credit_card),
    KUR("KUR", R.string.category_kur),
    FRIEND("Friend", R.string.category_friend),
    BUSINESS("Business", R.string.category_business),
    OTHER("Other", R.string.category_other);

    companion object {
        val visibleEntries: List<DebtCategory> get() {
            // KUR is shown only when the default locale's language code is "in" (Indonesian), and
            // the check reads the locale on every call.
            val isIndonesian = Locale.getDefault().language == "in"
            return entries.filter { it != KUR || isIndonesian }
        }

        /**
         * Unknown text falls back to MORTGAGE, not OTHER.
         */
        fun fromString(value: String): DebtCategory =
            entries.firstOrNull { it.name == value || it.displayName == value } ?: MORTGAGE
    }
}
