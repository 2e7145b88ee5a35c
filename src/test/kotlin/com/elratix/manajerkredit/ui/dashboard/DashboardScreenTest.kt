package com.elratix.manajerkredit.ui.dashboard

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.elratix.manajerkredit.core.util.CurrencyFormatter
import com.elratix.manajerkredit.data.local.AppDatabase
import com.elratix.manajerkredit.di.AppModule
import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.domain.model.DebtStatus
import com.elratix.manajerkredit.domain.usecase.GetDashboardUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w400dp-h1600dp")
class DashboardScreenTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule(order = 0)
    val host = object : ExternalResource() {
        override fun before() {
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }

    @get:Rule(order = 1)
    val compose = createComposeRule()

    private val db = AppModule.provideDatabase(app)
    private val repo = AppModule.provideDebtRepository(AppModule.provideDebtDao(db), AppModule.providePaymentDao(db))
    private val future = Date(System.currentTimeMillis() + 10 * 86_400_000L)
    private var added = 0

    @After
    fun forgetDatabase() {
        db.close()
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    private fun showDashboard() {
        compose.setContent { DashboardScreen(viewModel = DashboardViewModel(GetDashboardUseCase(repo), repo), onAddDebtClick = { added++ }) }
    }

    private fun money(amount: Long) = CurrencyFormatter.format(app, amount)

    @Test
    fun twoDebtsShowTheirTotalsAndACardEach() {
        runBlocking {
            // 12 × 600,000 for a 6,000,000 loan (interest included), 3 paid; 4 × 500,000, 2 paid
            repo.insertDebt(Debt(lenderName = "Bank Alpha", amount = 6_000_000, monthlyPayment = 600_000, tenureMonths = 12, paidInstallments = 3, status = DebtStatus.DICICIL, dueDate = future))
            repo.insertDebt(Debt(lenderName = "Koperasi Beta", amount = 2_000_000, monthlyPayment = 500_000, tenureMonths = 4, paidInstallments = 2, status = DebtStatus.DICICIL, dueDate = future))
        }
        showDashboard()
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Koperasi Beta")).fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithText(money(600_000L * 9 + 500_000L * 2)).assertExists()
        compose.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(5f / 16, 0f..1f))).assertExists()
        compose.onNodeWithText("2").assertExists()
        compose.onNodeWithText(money(1_100_000)).assertExists()
        compose.onNodeWithText("Bank Alpha").assertExists()
        compose.onNodeWithText("Remaining: " + money(600_000L * 9)).assertExists()
    }

    @Test
    fun noDebtsShowTheEmptyCardWithItsAddButton() {
        showDashboard()
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("No debts yet")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Add your first debt").performClick()
        assertEquals(1, added)
    }
}
