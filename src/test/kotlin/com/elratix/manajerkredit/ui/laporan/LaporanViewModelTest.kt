package com.elratix.manajerkredit.ui.laporan

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.elratix.manajerkredit.data.local.AppDatabase
import com.elratix.manajerkredit.di.AppModule
import com.elratix.manajerkredit.domain.model.CalculationMethod
import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.domain.model.DebtCategory
import com.elratix.manajerkredit.domain.model.DebtStatus
import com.elratix.manajerkredit.domain.model.Payment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LaporanViewModelTest {
    private val db = AppModule.provideDatabase(ApplicationProvider.getApplicationContext())
    private val repo = AppModule.provideDebtRepository(AppModule.provideDebtDao(db), AppModule.providePaymentDao(db))

    @After
    fun forgetDatabase() {
        db.close()
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun reportSumsDebtsPaymentsAndCategories() {
        runBlocking {
            // 12% flat over a year: 13,440,000 to pay
            repo.insertDebt(Debt(lenderName = "Bank", amount = 12_000_000, interestRate = 12.0, monthlyPayment = 1_120_000, tenureMonths = 12,
                category = DebtCategory.MORTGAGE, calculationMethod = CalculationMethod.FLAT))
            repo.insertDebt(Debt(lenderName = "Old", amount = 1_000_000, tenureMonths = 1, category = DebtCategory.MORTGAGE, status = DebtStatus.LUNAS))
            val car = repo.insertDebt(Debt(lenderName = "Dealer", amount = 6_000_000, monthlyPayment = 1_000_000, tenureMonths = 6, category = DebtCategory.AUTO))
            repo.insertPayment(Payment(debtId = car, amount = 1_000_000, installmentNumber = 1))
        }
        val vm = LaporanViewModel(repo)
        repeat(300) { if (vm.uiState.value.isLoading) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }

        val state = vm.uiState.value
        assertEquals(13_440_000L + 5_000_000L, state.totalDebt)
        assertEquals(1_000_000L, state.totalPaid)
        assertEquals(2 to 1, state.activeCount to state.paidCount)
        assertEquals(
            listOf(CategorySummary("Mortgage", 13_000_000, 2), CategorySummary("Auto Loan", 6_000_000, 1)),
            state.debtsByCategory
        )
    }
}
