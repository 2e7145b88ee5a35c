package com.elratix.manajerkredit.ui.payoff

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.elratix.manajerkredit.data.local.AppDatabase
import com.elratix.manajerkredit.di.AppModule
import com.elratix.manajerkredit.domain.model.CalculationMethod
import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.domain.model.DebtStatus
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
class PayoffStrategyViewModelTest {
    private val db = AppModule.provideDatabase(ApplicationProvider.getApplicationContext())
    private val repo = AppModule.provideDebtRepository(AppModule.provideDebtDao(db), AppModule.providePaymentDao(db))

    @After
    fun forgetDatabase() {
        db.close()
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun snowballSmallestFirstAvalancheHighestRateFirstWithRemainingMonths() {
        runBlocking {
            // 1,344,000 in all at 112,000 a month, half paid: 672,000 left
            repo.insertDebt(Debt(lenderName = "Big", amount = 1_200_000, interestRate = 12.0, tenureMonths = 12, monthlyPayment = 112_000,
                calculationMethod = CalculationMethod.FLAT, paidInstallments = 6, status = DebtStatus.DICICIL))
            repo.insertDebt(Debt(lenderName = "Small", amount = 600_000, tenureMonths = 6, monthlyPayment = 100_000))
            repo.insertDebt(Debt(lenderName = "Done", amount = 100_000, tenureMonths = 1, status = DebtStatus.LUNAS))
        }
        val vm = PayoffStrategyViewModel(repo)
        repeat(300) { if (vm.uiState.value.isLoading) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }

        val state = vm.uiState.value
        assertEquals(listOf("Small" to 1, "Big" to 2), state.snowballList.map { it.debt.lenderName to it.priority })
        assertEquals(listOf("Big" to 1, "Small" to 2), state.avalancheList.map { it.debt.lenderName to it.priority })
        // (672,000 + 600,000) left / 212,000 a month
        assertEquals(6 to 6, state.snowballTotalMonths to state.avalancheTotalMonths)
    }
}
