/*
 * Drives the Debts tab with three seeded debts whose amount, due date, creation date, category and
 * status each give a different order. It checks the top-to-bottom order after each sort, search
 * and filter, and that each card action opens its sheet. showList seeds the debts and waits for
 * them. order reads on-screen positions from the semantics tree. The header buttons are found by
 * index among Button-role nodes, and menu entries are matched only inside popups.
 */
package com.elratix.manajerkredit.ui.debt

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.elratix.manajerkredit.FreshAppRule
import com.elratix.manajerkredit.MainActivity
import com.elratix.manajerkredit.debtRepository
import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.domain.model.DebtCategory
import com.elratix.manajerkredit.domain.model.DebtStatus
import com.elratix.manajerkredit.shows
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class DebtListScreenTest {
    @get:Rule(order = 0)
    val fresh = FreshAppRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Only these lenders are looked for when the order is read.
     */
    private val names = listOf("Bank Alpha", "Koperasi Beta", "Toko Gamma")

    /** Three debts that amount, due date, creation time, category and status each order differently; then the Debts tab. */
    private fun showList() {
        val repo = debtRepository(compose.activity)
        val now = System.currentTimeMillis()
        val day = 86_400_000L
        runBlocking {
            // Amounts of 9M, 5M and 1M, due in 20, 10 and 30 days, and created 3, 2 and 1 days ago
            // give three distinct orders. Only Bank Alpha has no status given.
            repo.insertDebt(Debt(lenderName = "Bank Alpha", amount = 9_000_000, tenureMonths = 10, dueDate = Date(now + 20 * day), createdAt = Date(now - 3 * day), category = DebtCategory.MORTGAGE))
            repo.insertDebt(Debt(lenderName = "Koperasi Beta", amount = 5_000_000, tenureMonths = 10, dueDate = Date(now + 10 * day), createdAt = Date(now - 2 * day), category = DebtCategory.FRIEND, status = DebtStatus.DICICIL))
            repo.insertDebt(Debt(lenderName = "Toko Gamma", amount = 1_000_000, tenureMonths = 10, dueDate = Date(now + 30 * day), createdAt = Date(now - 1 * day), category = DebtCategory.BUSINESS, status = DebtStatus.DICICIL))
        }
        compose.onNodeWithText("Debts").performClick()
        // Polls for up to 5 s until all three lenders are on screen, so the first order that is
        // read is complete.
        compose.waitUntil(5_000) { order().size == 3 }
    }

    /** The lenders shown, from top to bottom. */
    private fun order() = names.filter { compose.shows(it) }
        .sortedBy { compose.onNodeWithText(it).fetchSemanticsNode().positionInRoot.y }

    /**
     * Matches any node whose semantics Role is Button. It is used both for the unlabeled header
     * buttons and for the card's edit button.
     */
    private val button = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)

    /** The header's search and sort buttons carry no label: search is the first button, sort the second. */
    private fun headerButton(index: Int) = compose.onAllNodes(button)[index].performClick()

    /**
     * The popup ancestor keeps the match on the open menu rather than on any node with the same
     * text behind it.
     */
    private fun menuItem(text: String) = compose.onNode(hasText(text) and hasAnyAncestor(isPopup())).performClick()

    @Test
    fun searchSortAndFiltersNarrowAndReorderTheList() {
        showList()
        // The default order follows due date: Beta in 10 days, Alpha in 20, Gamma in 30.
        assertEquals(listOf("Koperasi Beta", "Bank Alpha", "Toko Gamma"), order())

        headerButton(1); menuItem("Newest first")
        // Newest first by creation date: Gamma 1 day ago, Beta 2, Alpha 3.
        assertEquals(listOf("Toko Gamma", "Koperasi Beta", "Bank Alpha"), order())
        headerButton(1); menuItem("Amount")
        // Largest amount first: 9,000,000, then 5,000,000, then 1,000,000.
        assertEquals(listOf("Bank Alpha", "Koperasi Beta", "Toko Gamma"), order())
        headerButton(1); menuItem("Due date")
        // Back to the due-date order seen at the start.
        assertEquals(listOf("Koperasi Beta", "Bank Alpha", "Toko Gamma"), order())

        headerButton(0)
        // The lowercase query still finds "Bank Alpha", so the search ignores case.
        compose.onNode(hasSetTextAction()).performTextInput("bank")
        assertEquals(listOf("Bank Alpha"), order())
        // The query is cleared so the filters below start from all three debts.
        compose.onNode(hasSetTextAction()).performTextReplacement("")

        compose.onNodeWithContentDescription("Filter").performClick(); menuItem("Installment")
        // Installment keeps the two debts inserted with DebtStatus.DICICIL.
        assertEquals(listOf("Koperasi Beta", "Toko Gamma"), order())
        compose.onNodeWithText("Friend").performClick()
        // The Friend chip narrows the list further to the only FRIEND debt, so the filters
        // combine.
        assertEquals(listOf("Koperasi Beta"), order())

        // The field was cleared but stays open, so typing here sets a query on top of both
        // filters.
        compose.onNode(hasSetTextAction()).performTextInput("zzz")
        compose.onNodeWithText("No matching debts").assertExists()
    }

    @Test
    fun cardActionsOpenTheirSheets() {
        showList()
        // Matches nodes under the Toko Gamma card, so Pay, Plan, History and the button are all
        // taken from that card.
        val inCard = hasAnyAncestor(hasText("Toko Gamma"))
        mapOf(
            hasText("Toko Gamma") to "Debt information",
            hasText("Pay") and inCard to "Make a Payment",
            hasText("Plan") and inCard to "Installment Plan",
            hasText("History") and inCard to "Payment History",
            button and inCard to "Edit Debt",
        ).forEach { (action, sheetTitle) ->
            compose.onAllNodes(action)[0].performClick()
            // Each click takes the first of possibly several matches. Nothing dismisses the
            // previous sheet between steps.
            compose.onNodeWithText(sheetTitle).assertExists()
        }
    }
}
