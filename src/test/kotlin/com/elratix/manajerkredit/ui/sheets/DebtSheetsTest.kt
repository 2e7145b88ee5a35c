package com.elratix.manajerkredit.ui.sheets

import android.app.Application
import android.content.ComponentName
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.elratix.manajerkredit.data.local.AppDatabase
import com.elratix.manajerkredit.di.AppModule
import com.elratix.manajerkredit.domain.usecase.AddDebtUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import com.elratix.manajerkredit.core.util.CurrencyFormatter
import com.elratix.manajerkredit.core.util.DebtCalculator
import com.elratix.manajerkredit.data.AppSettingKeys
import com.elratix.manajerkredit.domain.model.CalculationMethod
import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.domain.model.DebtStatus
import com.elratix.manajerkredit.domain.model.Payment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
class DebtSheetsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule(order = 0)
    val host = object : ExternalResource() {
        override fun before() {
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
            AppSettingKeys.setCurrency(app, "IDR", "Rp")
        }
    }

    @get:Rule(order = 1)
    val compose = createComposeRule()

    private val debt = Debt(
        id = 7, lenderName = "Bank", amount = 12_000_000, interestRate = 12.0, tenureMonths = 12,
        monthlyPayment = 1_120_000, calculationMethod = CalculationMethod.FLAT, paidInstallments = 1, status = DebtStatus.DICICIL
    )
    private val db = AppModule.provideDatabase(app)
    private val repo = AppModule.provideDebtRepository(AppModule.provideDebtDao(db), AppModule.providePaymentDao(db))

    @After
    fun forgetDatabase() {
        db.close()
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    // The test runs on the main looper, so the view model's coroutines resume only when it is idled.
    private fun settle(done: () -> Boolean) = compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); done() }
    private fun money(amount: Long) = CurrencyFormatter.format(app, amount)
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))

    @Test
    fun addDebtRefusesBlankLenderThenSavesAndEdits() {
        val vm = AddDebtViewModel(AddDebtUseCase(repo), repo)
        var open by mutableStateOf(true)
        var toEdit by mutableStateOf<Debt?>(null)
        var saved = 0
        compose.setContent {
            if (open) AddDebtSheet(rememberModalBottomSheetState(true), { open = false }, { saved++ }, toEdit, vm)
        }
        field("Loan amount").performTextInput("12000000")
        compose.onNodeWithText("Save").performClick()
        compose.onNodeWithText("Lender name and amount are required").assertExists()

        field("Lender name").performTextInput("Bank")
        field("Interest rate (per year)").performTextInput("12")
        field("Term (months)").performTextInput("12")
        compose.onNodeWithText("Annuity").performClick()
        compose.onNodeWithText("Flat").performClick()
        compose.onNodeWithText("Installment: Rp1.120.000 per month (Flat)").assertExists()
        compose.onNodeWithText("Save").performClick()
        settle { !open }
        val debt = runBlocking { repo.getAllDebts().first() }.single()
        assertEquals(listOf<Any>("Bank", 12_000_000L, 12, CalculationMethod.FLAT, 1), listOf(debt.lenderName, debt.amount, debt.tenureMonths, debt.calculationMethod, saved))

        toEdit = debt
        open = true
        compose.onNodeWithText("Edit Debt").assertExists()
        field("Lender name").performTextReplacement("Bank B")
        compose.onNodeWithText("Update").performClick()
        settle { !open }
        assertEquals("Bank B", runBlocking { repo.getDebtById(debt.id)!! }.lenderName)
    }

    @Test
    fun detailShowsFiguresAndPaymentsAndDeletesOnlyAfterAsking() {
        var deleted = false
        compose.setContent {
            DebtDetailSheet(
                rememberModalBottomSheetState(true), debt, listOf(Payment(id = 3, debtId = 7, amount = 1_120_000, installmentNumber = 1)),
                {}, {}, { deleted = true }, {}
            )
        }
        compose.onNodeWithText("12.0% / year").assertExists()
        compose.onNodeWithText(money(13_440_000 - 1_120_000)).assertExists()
        compose.onNodeWithText("Month 1").assertExists()
        compose.onNodeWithText("Delete debt").performClick()
        assertEquals(false, deleted)
        compose.onNodeWithText("Delete").performClick()
        assertEquals(true, deleted)
    }

    @Test
    fun historyFiltersByPeriodEditsAndCancels() {
        val now = System.currentTimeMillis()
        val payments = listOf(
            Payment(id = 1, debtId = 7, amount = 100, installmentNumber = 3, paymentDate = Date(now)),
            Payment(id = 2, debtId = 7, amount = 100, installmentNumber = 2, paymentDate = Date(now - 40L * 86_400_000)),
            Payment(id = 3, debtId = 7, amount = 100, installmentNumber = 1, paymentDate = Date(now - 800L * 86_400_000))
        )
        var editing by mutableStateOf<Payment?>(null)
        var edited: Pair<Long, String>? = null
        var cancelled: Payment? = null
        compose.setContent {
            PaymentHistorySheet(rememberModalBottomSheetState(true), debt, payments, {}, { editing = it }, { cancelled = it })
            editing?.let { EditPaymentDialog(it, { editing = null }, { amount, notes -> edited = amount to notes; editing = null }) }
        }
        fun rows() = (1..3).filter { compose.onAllNodesWithText("Installment number $it").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(listOf(1, 2, 3), rows())
        compose.onNodeWithText("This month").performClick()
        assertEquals(listOf(3), rows())
        compose.onNodeWithText("Last 3 months").performClick()
        assertEquals(listOf(2, 3), rows())
        compose.onNodeWithText("This year").performClick()
        assertEquals(false, 1 in rows())

        compose.onNodeWithText("All").performClick()
        compose.onAllNodesWithContentDescription("Edit payment")[0].performClick()
        field("Amount").performTextReplacement("1,500")
        field("Notes (optional)").performTextInput("late")
        compose.onNodeWithText("Save").performClick()
        assertEquals(1_500L to "late", edited)

        compose.onAllNodesWithContentDescription("Cancel this payment?")[1].performClick()
        compose.onNodeWithText("Confirm").performClick()
        assertEquals(payments[1], cancelled)
    }

    @Test
    fun planShowsEachMethodsScheduleAndCancelsThePaidRow() {
        var method by mutableStateOf(CalculationMethod.FLAT)
        var cancelled: Payment? = null
        compose.setContent {
            InstallmentPlanSheet(
                rememberModalBottomSheetState(true),
                debt.copy(id = method.ordinal.toLong(), tenureMonths = 3, calculationMethod = method),
                {}, { cancelled = it }
            )
        }
        CalculationMethod.entries.forEach {
            method = it
            val schedule = DebtCalculator.calculate(12_000_000, 12.0, 3, 1, it).amortizationSchedule
            schedule.forEach { row -> assertTrue(compose.onAllNodesWithText(money(row.payment)).fetchSemanticsNodes().isNotEmpty()) }
            compose.onNodeWithText("Method: ${it.displayName}").assertExists()
        }
        // The legend's badge and the two unpaid months
        assertEquals(3, compose.onAllNodesWithText("Planned").fetchSemanticsNodes().size)
        compose.onNodeWithContentDescription("Cancel this payment?").performClick()
        compose.onNodeWithText("Confirm").performClick()
        assertEquals(2L to 1, cancelled!!.debtId to cancelled!!.installmentNumber)
    }

    @Test
    fun calculatorShowsEachMethodsFiguresAndCurrencyChangesTheWriting() {
        var currency by mutableStateOf(false)
        compose.setContent {
            val state = rememberModalBottomSheetState(true)
            if (currency) CurrencySettingsSheet(state) {} else CreditCalculatorSheet(state) {}
        }
        compose.onNode(hasSetTextAction() and hasText("Loan amount")).performTextInput("12000000")
        field("Interest rate (per year)").performTextReplacement("12")
        field("Term").performTextInput("12")
        mapOf(
            "Flat" to listOf(1_120_000L, 13_440_000L, 1_440_000L),
            "Effective" to listOf(1_120_000L, 12_780_000L, 780_000L),
            "Annuity" to listOf(1_066_185L, 12_794_220L, 794_220L)
        ).forEach { (name, figures) ->
            compose.onNodeWithText(name).performClick()
            figures.forEach { compose.onNodeWithText(money(it)).assertExists() }
        }

        currency = true
        compose.onNodeWithText("USD").performClick()
        compose.onNodeWithText("$1,000,000.00").assertExists()
        compose.onNodeWithText("IDR").performClick()
        compose.onNodeWithText("Rp1,000,000").assertExists()
    }
}
