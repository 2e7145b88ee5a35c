/*
 * Lists debt repayment states with English labels; fromString accepts the name or the label and
 * turns unmatched text into BELUM_LUNAS.
 */
package com.elratix.manajerkredit.domain.model

// ── Status ─────────────────────────────────────────────────────

enum class DebtStatus(val displayName: String) {
    BELUM_LUNAS("Unpaid"),
    DICICIL("Installment"),
    LUNAS("Paid Off"),
    OVERDUE("Overdue");

    companion object {
        fun fromString(value: String): DebtStatus =
            entries.firstOrNull { it.name == value || it.displayName == value } ?: BELUM_LUNAS
    }
}
