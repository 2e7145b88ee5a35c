package com.elratix.manajerkredit.ui.dashboard

import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.elratix.manajerkredit.MainActivity
import com.elratix.manajerkredit.core.util.CurrencyFormatter
import com.elratix.manajerkredit.data.local.AppDatabase
import com.elratix.manajerkredit.di.AppModule
import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.domain.model.DebtStatus
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class DashboardScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @After
    fun forgetDatabase() {
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    private fun money(amount: Long) = CurrencyFormatter.format(compose.activity, amount)

    private fun waitFor(text: String) = compose.waitUntil(5_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun twoDebtsShowTheirTotalsAndACardEach() {
        val db = AppModule.provideDatabase(compose.activity)
        val repo = AppModule.provideDebtRepository(db.debtDao(), db.paymentDao())
        val future = Date(System.currentTimeMillis() + 10 * 86_400_000L)
        runBlocking {
            // 12 × 600,000 for a 6,000,000 loan (interest included), 3 paid; 4 × 500,000, 2 paid
            repo.insertDebt(Debt(lenderName = "Bank Alpha", amount = 6_000_000, monthlyPayment = 600_000, tenureMonths = 12, paidInstallments = 3, status = DebtStatus.DICICIL, dueDate = future))
            repo.insertDebt(Debt(lenderName = "Koperasi Beta", amount = 2_000_000, monthlyPayment = 500_000, tenureMonths = 4, paidInstallments = 2, status = DebtStatus.DICICIL, dueDate = future))
        }
        waitFor("Koperasi Beta")

        compose.onNodeWithText(money(600_000L * 9 + 500_000L * 2)).assertExists()
        compose.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(5f / 16, 0f..1f))).assertExists()
        compose.onNodeWithText("2").assertExists()
        compose.onNodeWithText(money(1_100_000)).assertExists()
        compose.onNodeWithText("Bank Alpha").assertExists()
        compose.onNodeWithText("Remaining: " + money(600_000L * 9)).assertExists()
    }

    @Test
    fun noDebtsShowTheEmptyCardWithItsAddButton() {
        waitFor("No debts yet")
        compose.onNodeWithText("Add your first debt").performClick()
        compose.onNodeWithText("Add Debt").assertExists()
    }
}
