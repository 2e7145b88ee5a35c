/*
 * Binds a debt to a detail callback, yielding a no-argument click handler.
 */
package com.elratix.manajerkredit.ui.dashboard

import com.elratix.manajerkredit.domain.model.Debt

private fun dashboardDebtClick(onDetailClick: (Debt) -> Unit, debt: Debt): () -> Unit = {
    onDetailClick(debt)
}
