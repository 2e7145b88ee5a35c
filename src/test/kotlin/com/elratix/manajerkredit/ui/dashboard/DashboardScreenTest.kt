/*
 * Seeds debts straight into the repository and checks what the Dashboard derives from them: the
 * outstanding total, a progress bar over all installments, the count of debts, the combined
 * monthly payment and a card for each debt. A second test checks that the empty state's add button
 * opens the Add Debt sheet. FreshAppRule has order 0, so JUnit applies it outside the compose
 * rule, before MainActivity is launched.
 */
package com.elratix.manajerkredit.ui.dashboard

import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.elratix.manajerkredit.FreshAppRule
import com.elratix.manajerkredit.MainActivity
import com.elratix.manajerkredit.core.util.CurrencyFormatter
import com.elratix.manajerkredit.debtRepository
import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.domain.model.DebtStatus
import com.elratix.manajerkredit.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class DashboardScreenTest {
    @get:Rule(order = 0)
    val fresh = FreshAppRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Expected amounts go through the app's own formatter with the activity as context, so they
     * match whatever currency the app is set to.
     */
    private fun money(amount: Long) = CurrencyFormatter.format(compose.activity, amount)

    @Test
    fun twoDebtsShowTheirTotalsAndACardEach() {
        val repo = debtRepository(compose.activity)
        // Ten days ahead, at 86,400,000 ms per day.
        val future = Date(System.currentTimeMillis() + 10 * 86_400_000L)
        runBlocking {
            // 12 × 600,000 for a 6,000,000 loan (interest included), 3 paid; 4 × 500,000, 2 paid
            repo.insertDebt(Debt(lenderName = "Bank Alpha", amount = 6_000_000, monthlyPayment = 600_000, tenureMonths = 12, paidInstallments = 3, status = DebtStatus.DICICIL, dueDate = future))
            repo.insertDebt(Debt(lenderName = "Koperasi Beta", amount = 2_000_000, monthlyPayment = 500_000, tenureMonths = 4, paidInstallments = 2, status = DebtStatus.DICICIL, dueDate = future))
        }
        // The inserts reach the screen asynchronously, so the test waits until the second lender
        // shows before asserting anything.
        compose.waitFor("Koperasi Beta")

        // Remaining: (12 − 3) × 600,000 + (4 − 2) × 500,000 = 5,400,000 + 1,000,000 = 6,400,000.
        compose.onNodeWithText(money(600_000L * 9 + 500_000L * 2)).assertExists()
        // 3 + 2 paid out of 12 + 4 installments gives 5/16 = 0.3125 on a 0..1 range.
        compose.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(5f / 16, 0f..1f))).assertExists()
        compose.onNodeWithText("2").assertExists()
        // 600,000 + 500,000, the two monthly payments together.
        compose.onNodeWithText(money(1_100_000)).assertExists()
        compose.onNodeWithText("Bank Alpha").assertExists()
        // Bank Alpha's own card: 9 unpaid installments × 600,000 = 5,400,000.
        compose.onNodeWithText("Remaining: " + money(600_000L * 9)).assertExists()
    }

    @Test
    fun noDebtsShowTheEmptyCardWithItsAddButton() {
        // No debts are seeded here, so the empty card is what appears.
        compose.waitFor("No debts yet")
        compose.onNodeWithText("Add your first debt").performClick()
        compose.onNodeWithText("Add Debt").assertExists()
    }
}
