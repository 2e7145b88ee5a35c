package com.elratix.manajerkredit.ui.payoff

/**
 * contentType of the ranked rows: null for every index, as itemsIndexed gives by default.
 */
internal class RankedDebtContentType(
    private val items: List<PrioritizedDebt>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = null
}
