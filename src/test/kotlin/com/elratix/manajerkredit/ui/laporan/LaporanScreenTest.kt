package com.elratix.manajerkredit.ui.laporan

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.work.impl.WorkManagerImpl
import com.elratix.manajerkredit.MainActivity
import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.core.util.CurrencyFormatter
import com.elratix.manajerkredit.data.local.AppDatabase
import com.elratix.manajerkredit.di.AppModule
import com.elratix.manajerkredit.domain.model.CalculationMethod
import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.domain.model.DebtCategory
import com.elratix.manajerkredit.domain.model.DebtStatus
import com.elratix.manajerkredit.domain.model.Payment
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class LaporanScreenTest {
    @get:Rule(order = 0)
    val fresh = object : ExternalResource() {
        override fun before() = forget()
        override fun after() = forget()
        fun forget() {
            AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
            listOf("sDefaultInstance", "sDelegatedInstance").forEach { WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null) }
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun reportShowsTotalsAndBothCategories() {
        val app = compose.activity
        val db = AppDatabase.getInstance(app)
        val repo = AppModule.provideDebtRepository(AppModule.provideDebtDao(db), AppModule.providePaymentDao(db))
        runBlocking {
            // 12% flat over a year: 13,440,000 to pay
            repo.insertDebt(Debt(lenderName = "Bank", amount = 12_000_000, interestRate = 12.0, monthlyPayment = 1_120_000, tenureMonths = 12,
                category = DebtCategory.MORTGAGE, calculationMethod = CalculationMethod.FLAT))
            repo.insertDebt(Debt(lenderName = "Old", amount = 1_000_000, tenureMonths = 1, category = DebtCategory.MORTGAGE, status = DebtStatus.LUNAS))
            val car = repo.insertDebt(Debt(lenderName = "Dealer", amount = 6_000_000, monthlyPayment = 1_000_000, tenureMonths = 6, category = DebtCategory.AUTO))
            repo.insertPayment(Payment(debtId = car, amount = 1_000_000, installmentNumber = 1))
        }
        compose.onNode(hasText(app.getString(R.string.nav_laporan)) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).performClick()

        fun money(amount: Long) = CurrencyFormatter.format(app, amount)
        compose.waitUntil(5_000) { compose.onAllNodes(hasText(money(13_440_000 + 5_000_000))).fetchSemanticsNodes().isNotEmpty() }
        // Total paid, active and paid-off counts, then the legend of both categories
        listOf(money(1_000_000), "2", "1", "Mortgage", money(13_000_000), "Auto Loan", money(6_000_000))
            .forEach { compose.onNodeWithText(it).assertExists() }
    }
}
