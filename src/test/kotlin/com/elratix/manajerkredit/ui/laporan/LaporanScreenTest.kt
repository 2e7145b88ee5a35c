/*
 * Seeds three debts in two categories plus one payment, then opens the Reports tab by its string
 * resource. It checks the outstanding total, the total paid, the active and paid-off counts and
 * each category's legend amount. The largest figure is awaited first, because the seeded rows
 * reach the screen asynchronously.
 */
package com.elratix.manajerkredit.ui.laporan

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.elratix.manajerkredit.FreshAppRule
import com.elratix.manajerkredit.MainActivity
import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.core.util.CurrencyFormatter
import com.elratix.manajerkredit.debtRepository
import com.elratix.manajerkredit.domain.model.CalculationMethod
import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.domain.model.DebtCategory
import com.elratix.manajerkredit.domain.model.DebtStatus
import com.elratix.manajerkredit.domain.model.Payment
import com.elratix.manajerkredit.openTab
import com.elratix.manajerkredit.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class LaporanScreenTest {
    @get:Rule(order = 0)
    val fresh = FreshAppRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun reportShowsTotalsAndBothCategories() {
        val app = compose.activity
        val repo = debtRepository(app)
        runBlocking {
            // 12% flat over a year: 13,440,000 to pay
            repo.insertDebt(Debt(lenderName = "Bank", amount = 12_000_000, interestRate = 12.0, monthlyPayment = 1_120_000, tenureMonths = 12,
                category = DebtCategory.MORTGAGE, calculationMethod = CalculationMethod.FLAT))
            // A paid-off mortgage: it adds to the Mortgage legend but not to the unpaid total.
            repo.insertDebt(Debt(lenderName = "Old", amount = 1_000_000, tenureMonths = 1, category = DebtCategory.MORTGAGE, status = DebtStatus.LUNAS))
            // insertDebt returns the new id, which ties the payment below to this debt.
            val car = repo.insertDebt(Debt(lenderName = "Dealer", amount = 6_000_000, monthlyPayment = 1_000_000, tenureMonths = 6, category = DebtCategory.AUTO))
            repo.insertPayment(Payment(debtId = car, amount = 1_000_000, installmentNumber = 1))
        }
        // The tab label is read from resources, so the lookup follows the app's strings.
        compose.openTab(app.getString(R.string.nav_laporan))

        fun money(amount: Long) = CurrencyFormatter.format(app, amount)
        // 13,440,000 owed on Bank plus 6,000,000 − 1,000,000 left on Dealer gives 18,440,000, and
        // Old adds nothing. The legend sums principal amounts: Mortgage is 12,000,000 + 1,000,000
        // = 13,000,000 and Auto Loan is 6,000,000.
        compose.waitFor(money(13_440_000 + 5_000_000))
        // Total paid, active and paid-off counts, then the legend of both categories
        listOf(money(1_000_000), "2", "1", "Mortgage", money(13_000_000), "Auto Loan", money(6_000_000))
            .forEach { compose.onNodeWithText(it).assertExists() }
    }
}
