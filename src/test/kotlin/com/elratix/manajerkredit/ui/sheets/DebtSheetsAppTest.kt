/*
 * Drives the debt sheets through the full activity. It covers adding and editing a debt, the
 * detail sheet with delete, a payment, and the payment history with period filters, edits and
 * cancellation. It also covers the installment plan for each calculation method and the calculator
 * together with the currency list. Data is seeded through add and checked by reading the
 * repository back. settle idles the main looper inside waitUntil so Room's results reach the
 * screen before each check.
 */
package com.elratix.manajerkredit.ui.sheets

import android.os.Looper
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.espresso.Espresso
import com.elratix.manajerkredit.FreshAppRule
import com.elratix.manajerkredit.MainActivity
import com.elratix.manajerkredit.core.util.CurrencyFormatter
import com.elratix.manajerkredit.core.util.DebtCalculator
import com.elratix.manajerkredit.data.AppSettingKeys
import com.elratix.manajerkredit.debtRepository
import com.elratix.manajerkredit.domain.model.CalculationMethod
import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.domain.model.DebtStatus
import com.elratix.manajerkredit.domain.model.Payment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Date

/** The debt sheets as the app opens them from the Dashboard, the debt list and Settings. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class DebtSheetsAppTest {
    @get:Rule(order = 0)
    val fresh = FreshAppRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Lazy, so the activity is read only after the compose rule has launched it.
     */
    private val repo by lazy { debtRepository(compose.activity) }
    /**
     * Flat: 12,000,000 / 12 + 1% of 12,000,000 = 1,000,000 + 120,000 = 1,120,000 a month,
     * 13,440,000 in all.
     */
    private val bank = Debt(lenderName = "Bank", amount = 12_000_000, interestRate = 12.0, tenureMonths = 12, monthlyPayment = 1_120_000, calculationMethod = CalculationMethod.FLAT)

    // The test runs on the main looper: Room's results reach the screens only when it is idled.
    private fun settle(done: () -> Boolean) = compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); done() }
    /**
     * Accepts one or many matches, unlike onNodeWithText, which fails unless exactly one node
     * matches.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    /**
     * Matches the editable node that also carries the label text.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))
    private fun money(amount: Long) = CurrencyFormatter.format(compose.activity, amount)
    /**
     * Matches the node with the given text under the card that shows the given lender.
     */
    private fun inCard(text: String, lender: String) = compose.onNode(hasText(text) and hasAnyAncestor(hasText(lender)))
    /**
     * Inserts the debt, then one payment of 100 for each date, numbered 1, 2 and so on in the
     * given order. Returns the debt id once its lender shows on screen.
     */
    private fun add(debt: Debt, vararg paymentDates: Long): Long = runBlocking {
        val id = repo.insertDebt(debt)
        paymentDates.forEachIndexed { i, date -> repo.insertPayment(Payment(debtId = id, amount = 100, installmentNumber = i + 1, paymentDate = Date(date))) }
        id
    }.also { settle { shows(debt.lenderName) } }

    @Test
    fun addDebtRefusesBlankLenderAppearsOnDashboardAndEdits() {
        // The app starts on the Dashboard, so this opens the add sheet from there.
        compose.onNodeWithText("Add debt").performClick()
        field("Loan amount").performTextInput("12000000")
        // Saving with an amount but no lender is refused with the message below.
        compose.onNodeWithText("Save").performClick()
        compose.onNodeWithText("Lender name and amount are required").assertExists()
        field("Lender name").performTextInput("Bank")
        field("Interest rate (per year)").performTextInput("12")
        field("Term (months)").performTextInput("12")
        compose.onNodeWithText("Annuity").performClick()
        // The annuity preview: 12,000,000 at 1% a month over 12 months gives 1,066,185. It is
        // written with dot grouping after the saved currency symbol.
        compose.onNodeWithText("Installment: ${AppSettingKeys.getCurrencySymbol(compose.activity)}1.066.185 per month (Annuity)").assertExists()
        compose.onNodeWithText("Save").performClick()
        settle { shows("Debt added") && shows("Bank") }
        // single() also checks that exactly one debt was stored.
        val debt = runBlocking { repo.getAllDebts().first() }.single()
        assertEquals(listOf<Any>(12_000_000L, 12, CalculationMethod.ANNUITY, 1_066_185L), listOf(debt.amount, debt.tenureMonths, debt.calculationMethod, debt.monthlyPayment))

        compose.onNodeWithText("Debts").performClick()
        settle { shows("Bank") }
        // The edit control is the Button-role node inside the Bank card.
        compose.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and hasAnyAncestor(hasText("Bank"))).performClick()
        settle { shows("Edit Debt") }
        field("Lender name").performTextReplacement("Bank B")
        compose.onNodeWithText("Update").performClick()
        // Waits for the edit sheet to close and the new name to show.
        settle { !shows("Edit Debt") && shows("Bank B") }
        assertEquals("Bank B", runBlocking { repo.getDebtById(debt.id)!! }.lenderName)
    }

    @Test
    fun detailShowsFiguresAndPaymentsAndDeletesAfterAsking() {
        // One payment made today, so one of the 12 installments is paid.
        add(bank, System.currentTimeMillis())
        compose.onNodeWithText("Bank").performClick()
        settle { shows("Debt information") }
        compose.onNodeWithText("12.0% / year").assertExists()
        // The remaining balance, on the sheet and in the Dashboard's total behind it
        assertEquals(2, compose.onAllNodesWithText(money(13_440_000 - 1_120_000)).fetchSemanticsNodes().size)
        // The row for the payment seeded above.
        compose.onNodeWithText("Month 1").assertExists()
        compose.onNodeWithText("Delete debt").performClick()
        // Delete asks first, and the second click confirms.
        compose.onNodeWithText("Delete").performClick()
        settle { shows("Debt deleted") && shows("No debts yet") }
        assertEquals(0, runBlocking { repo.getAllDebts().first() }.size)
    }

    @Test
    fun payStoresThePaymentCountsItAndSaysSo() {
        // A debt of 300 in 3 installments of 100.
        val id = add(bank.copy(amount = 300, tenureMonths = 3, monthlyPayment = 100))
        compose.onNodeWithText("Debts").performClick()
        settle { shows("Bank") }
        inCard("Pay", "Bank").performClick()
        settle { shows("Make a Payment") }
        // Typed as the sheet writes amounts, with grouping
        field("Amount").performTextReplacement("1,500")
        field("Notes (optional)").performTextInput("cash")
        compose.onNodeWithText("Confirm payment").performClick()
        settle { shows("Payment successful!") }
        val paid = runBlocking { repo.getPaymentsByDebtIdSync(id) }.single()
        // The payment is stored as typed, with its note and installment number 1.
        assertEquals(listOf<Any>(1_500L, "cash", 1), listOf(paid.amount, paid.notes, paid.installmentNumber))
        // After this single payment of 1,500, the test expects one paid installment and the status
        // DICICIL.
        assertEquals(1 to DebtStatus.DICICIL, runBlocking { repo.getDebtById(id)!! }.let { it.paidInstallments to it.status })
    }

    @Test
    fun historyFiltersByPeriodEditsAndCancelsWithRecount() {
        val day = 86_400_000L
        val now = System.currentTimeMillis()
        // Payments made 800 days ago, 40 days ago and now become installments 1, 2 and 3 on a
        // 4-month debt.
        val id = add(bank.copy(tenureMonths = 4), now - 800 * day, now - 40 * day, now)
        inCard("History", "Bank").performClick()
        settle { shows("Installment number 1") }
        fun rows() = (1..3).filter { shows("Installment number $it") }
        compose.onNodeWithText("This month").performClick()
        // Only the payment made now falls in this month.
        assertEquals(listOf(3), rows())
        compose.onNodeWithText("Last 3 months").performClick()
        // A payment 40 days ago falls in the last 3 months, but one 800 days ago does not.
        assertEquals(listOf(2, 3), rows())
        compose.onNodeWithText("This year").performClick()
        // Whether 40 days ago is in this year depends on the run date, so only installment 1 is
        // checked.
        assertEquals(false, 1 in rows())
        compose.onNodeWithText("All").performClick()

        // Edits the first row. The check below reads the first payment the repository returns.
        compose.onAllNodesWithContentDescription("Edit payment")[0].performClick()
        field("Amount").performTextReplacement("1,500")
        field("Notes (optional)").performTextInput("late")
        compose.onNodeWithText("Save").performClick()
        settle { runBlocking { repo.getPaymentsByDebtIdSync(id) }.first().let { it.amount == 1_500L && it.notes == "late" } }

        // The second row's cancel icon, installment 2. Afterwards rows 1 and 3 remain.
        compose.onAllNodesWithContentDescription("Cancel this payment?")[1].performClick()
        compose.onNodeWithText("Confirm").performClick()
        settle { shows("Payment cancelled") && rows() == listOf(1, 3) }
        // Two of the four installments stay paid.
        assertEquals(2 to DebtStatus.DICICIL, runBlocking { repo.getDebtById(id)!! }.let { it.paidInstallments to it.status })
    }

    @Test
    fun planShowsEachMethodsScheduleAndCancelsThePaidRow() {
        // One debt per calculation method, named after its display name, each with one payment
        // made today.
        val ids = CalculationMethod.entries.map { add(bank.copy(lenderName = it.displayName + " Co", tenureMonths = 3, calculationMethod = it), System.currentTimeMillis()) }
        CalculationMethod.entries.forEach { method ->
            inCard("Plan", method.displayName + " Co").performClick()
            settle { shows("Method: ${method.displayName}") }
            // Every payment in the method's own schedule from DebtCalculator must appear on the
            // sheet.
            DebtCalculator.calculate(12_000_000, 12.0, 3, 1, method).amortizationSchedule.forEach { assertTrue(shows(money(it.payment))) }
            // The legend's badge and the two unpaid months
            assertEquals(3, compose.onAllNodesWithText("Planned").fetchSemanticsNodes().size)
            // The loop leaves the ANNUITY sheet open, and the check below reads ids.last(), so
            // ANNUITY is expected to be the last entry.
            if (method != CalculationMethod.ANNUITY) {
                Espresso.pressBack()
                settle { !shows("Method: ${method.displayName}") }
            }
        }
        // Cancels the paid row on the sheet that is still open.
        compose.onNodeWithContentDescription("Cancel this payment?").performClick()
        compose.onNodeWithText("Confirm").performClick()
        // After cancelling, the legend plus all three months read Planned, giving 4.
        settle { shows("Payment cancelled") && compose.onAllNodesWithText("Planned").fetchSemanticsNodes().size == 4 }
        // ids.last() is the debt whose sheet was left open.
        assertEquals(0, runBlocking { repo.getPaymentsByDebtIdSync(ids.last()) }.size)
    }

    @Test
    fun calculatorShowsEachMethodsFiguresAndCurrencyChangesTheWriting() {
        compose.onNodeWithText("Calculator").performClick()
        field("Loan amount").performTextInput("12000000")
        // Replaced rather than typed, so any preset value is overwritten.
        field("Interest rate (per year)").performTextReplacement("12")
        field("Term").performTextInput("12")
        // Monthly payment, total and interest for each method. Flat charges 1,000,000 + 120,000
        // each month. Effective charges 1% on 12M, 11M … 1M, which gives 780,000 of interest with
        // 1,120,000 in the first month. Annuity gives 1,066,185 × 12 = 12,794,220.
        mapOf(
            "Flat" to listOf(1_120_000L, 13_440_000L, 1_440_000L),
            "Effective" to listOf(1_120_000L, 12_780_000L, 780_000L),
            "Annuity" to listOf(1_066_185L, 12_794_220L, 794_220L)
        ).forEach { (name, figures) ->
            compose.onNodeWithText(name).performClick()
            figures.forEach { compose.onNodeWithText(money(it)).assertExists() }
        }
        // Back closes the calculator before Settings is opened.
        Espresso.pressBack()

        compose.onNodeWithContentDescription("Settings").performClick()
        compose.onNodeWithText("Currency").performClick()
        compose.onNodeWithText("USD").performClick()
        // Each currency choice previews 1,000,000 in its own writing: USD with a dollar sign and
        // two decimals, IDR with Rp and no decimals.
        compose.onNodeWithText("$1,000,000.00").assertExists()
        compose.onNodeWithText("IDR").performClick()
        compose.onNodeWithText("Rp1,000,000").assertExists()
    }
}
