/*
 * Lists the debt list's sort orders, each paired with the string resource for its label.
 * DebtListViewModel.applyFilters handles every entry.
 */
package com.elratix.manajerkredit.ui.debt

import com.elratix.manajerkredit.R

enum class SortOption(val labelResId: Int) {
    CREATED_AT_DESC(R.string.debt_sort_newest),
    DUE_DATE_ASC(R.string.sort_due_date_asc),
    DUE_DATE_DESC(R.string.sort_due_date_desc),
    AMOUNT_DESC(R.string.sort_amount_desc),
    AMOUNT_ASC(R.string.sort_amount_asc),
    NAME_ASC(R.string.sort_name_asc),
    STATUS(R.string.sort_status)
}
