package com.elratix.manajerkredit.ui.sheets

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.elratix.manajerkredit.data.local.AppDatabase
import com.elratix.manajerkredit.di.AppModule
import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.domain.model.DebtStatus
import com.elratix.manajerkredit.domain.model.Payment
import com.elratix.manajerkredit.ui.navigation.NavEvent
import com.elratix.manajerkredit.ui.navigation.NavViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DebtSheetsViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val db = AppModule.provideDatabase(app)
    private val repo = AppModule.provideDebtRepository(AppModule.provideDebtDao(db), AppModule.providePaymentDao(db))

    @After
    fun forgetDatabase() {
        db.close()
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    // Lets the view model's coroutines (main looper plus Room's threads) finish.
    private fun settle(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("view model did not finish")
    }

    @Test
    fun paymentCountsUpAndPlanCancelDeletesThatInstallmentsPayment() {
        val id = runBlocking { repo.insertDebt(Debt(lenderName = "Bank", amount = 300, monthlyPayment = 100, tenureMonths = 3)) }
        val nav = NavViewModel(repo, app)
        repeat(2) {
            nav.makePayment(runBlocking { repo.getDebtById(id)!! }, 100, "", System.currentTimeMillis())
            settle { nav.navEvent.value == NavEvent.PaymentSuccess }
            nav.clearEvent()
        }
        assertEquals(2 to DebtStatus.DICICIL, runBlocking { repo.getDebtById(id)!! }.let { it.paidInstallments to it.status })

        // The plan sheet names the payment of installment 1 by its number only.
        nav.deletePaymentAndRecalculate(Payment(debtId = id, installmentNumber = 1))
        settle { nav.navEvent.value == NavEvent.PaymentDeleted }
        assertEquals(listOf(2), runBlocking { repo.getPaymentsByDebtIdSync(id) }.map { it.installmentNumber })
        assertEquals(1, runBlocking { repo.getDebtById(id)!! }.paidInstallments)
    }
}
