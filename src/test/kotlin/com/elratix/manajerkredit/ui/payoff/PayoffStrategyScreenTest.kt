/*
 * Seeds a half-paid debt that charges interest, an interest-free debt and a paid-off debt, then
 * opens the Strategy tab and compares vertical positions. Snowball, in effect at first, puts the
 * smaller balance on top, while avalanche puts the higher rate on top. The paid-off debt is
 * absent, and the estimate reads 6 months.
 */
package com.elratix.manajerkredit.ui.payoff

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.elratix.manajerkredit.FreshAppRule
import com.elratix.manajerkredit.MainActivity
import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.debtRepository
import com.elratix.manajerkredit.domain.model.CalculationMethod
import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.domain.model.DebtStatus
import com.elratix.manajerkredit.openTab
import com.elratix.manajerkredit.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class PayoffStrategyScreenTest {
    @get:Rule(order = 0)
    val fresh = FreshAppRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun snowballSmallestFirstAvalancheHighestRateFirstWithEstimate() {
        val app = compose.activity
        val repo = debtRepository(app)
        // Flat interest: 1,200,000 × 12% for one year adds 144,000.
        runBlocking {
            // 1,344,000 in all at 112,000 a month, half paid: 672,000 left
            repo.insertDebt(Debt(lenderName = "Big", amount = 1_200_000, interestRate = 12.0, tenureMonths = 12, monthlyPayment = 112_000,
                calculationMethod = CalculationMethod.FLAT, paidInstallments = 6, status = DebtStatus.DICICIL))
            // No rate is given, and its 600,000 balance is below Big's 672,000, so it leads
            // smallest-first.
            repo.insertDebt(Debt(lenderName = "Small", amount = 600_000, tenureMonths = 6, monthlyPayment = 100_000))
            // Marked LUNAS, so it must be left out of the list.
            repo.insertDebt(Debt(lenderName = "Done", amount = 100_000, tenureMonths = 1, status = DebtStatus.LUNAS))
        }
        compose.openTab(app.getString(R.string.nav_strategy))
        compose.waitFor("Small")
        // Compares the top edge of each lender's text node in root coordinates.
        fun top(name: String) = compose.onNodeWithText(name).fetchSemanticsNode().boundsInRoot.top

        // No strategy has been clicked yet, so this checks the starting order.
        assertTrue(top("Small") < top("Big"))
        compose.onNodeWithText("Done").assertDoesNotExist()
        // (672,000 + 600,000) left at 212,000 a month
        val months = app.getString(R.string.strategy_duration_months, 6)
        compose.onNodeWithText(app.getString(R.string.strategy_est_months, 6, months)).assertExists()

        compose.onNodeWithText(app.getString(R.string.strategy_avalanche)).performClick()
        // Lets the reorder recompose before positions are read again.
        compose.waitForIdle()
        // Big's 12% rate now puts it ahead of Small, which carries no rate.
        assertTrue(top("Big") < top("Small"))
    }
}
