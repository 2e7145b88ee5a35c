/*
 * Exercises the debt repository and its use cases against a fresh database under Robolectric.
 * Added debts must reach the full list, the active list and the dashboard. Payments move a debt's
 * installment count and status, and deleting a payment moves them back. The overdue refresh must
 * change only unpaid debts that are past due. The plain Application class is used, and the
 * repository is built lazily so it is created inside each test after FreshAppRule has run.
 */
package com.elratix.manajerkredit.data

import androidx.test.core.app.ApplicationProvider
import com.elratix.manajerkredit.FreshAppRule
import com.elratix.manajerkredit.debtRepository
import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.domain.model.DebtStatus
import com.elratix.manajerkredit.domain.model.Payment
import com.elratix.manajerkredit.domain.usecase.AddDebtUseCase
import com.elratix.manajerkredit.domain.usecase.GetDashboardUseCase
import com.elratix.manajerkredit.domain.usecase.GetDebtListUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DebtRepositoryTest {
    @get:Rule
    val fresh = FreshAppRule()

    private val repo by lazy { debtRepository(ApplicationProvider.getApplicationContext()) }
    private val day = 86_400_000L

    @Test
    fun addedDebtShowsInListActiveAndDashboard() = runBlocking {
        AddDebtUseCase(repo)(Debt(lenderName = "Bank", amount = 6_000_000, monthlyPayment = 500_000, tenureMonths = 12))
        AddDebtUseCase(repo)(Debt(lenderName = "Old", amount = 1_000_000, monthlyPayment = 100_000, status = DebtStatus.LUNAS))

        // Both lists are sorted, so this assertion does not depend on the order in which the list
        // use case returns debts.
        assertEquals(listOf("Old", "Bank").sorted(), GetDebtListUseCase(repo)().first().map { it.lenderName }.sorted())
        assertEquals(listOf("Bank"), repo.getActiveDebts().first().map { it.lenderName })
        val dashboard = GetDashboardUseCase(repo)().first()
        // Only the unpaid Bank counts: the LUNAS debt's 1,000,000 and 100,000 are left out of the
        // total, the count, the monthly total and the recent list.
        assertEquals(6_000_000L, dashboard.totalDebt)
        assertEquals(1, dashboard.activeDebtCount)
        assertEquals(500_000L, dashboard.monthlyTotal)
        assertEquals(listOf("Bank"), dashboard.recentDebts.map { it.lenderName })
    }

    @Test
    fun paymentsCountUpToPaidOffAndCancelStepsBack() = runBlocking {
        val id = repo.insertDebt(Debt(lenderName = "Bank", amount = 300, monthlyPayment = 100, tenureMonths = 3))
        // A debt with no payments must sum to 0.
        assertEquals(0L, repo.getTotalPaid().first())

        repo.insertPayment(Payment(debtId = id, amount = 100, installmentNumber = 1))
        // Each recorded payment raises paidInstallments by one. The first payment moves the status
        // to DICICIL, and the third, equal to the tenure of 3, moves it to LUNAS.
        assertEquals(1 to DebtStatus.DICICIL, repo.getDebtById(id)!!.let { it.paidInstallments to it.status })
        repo.insertPayment(Payment(debtId = id, amount = 100, installmentNumber = 2))
        val last = repo.insertPayment(Payment(debtId = id, amount = 100, installmentNumber = 3))
        assertEquals(3 to DebtStatus.LUNAS, repo.getDebtById(id)!!.let { it.paidInstallments to it.status })
        assertEquals(300L, repo.getTotalPaid().first())

        // insertPayment returns the new payment's id, which the delete needs together with the
        // debt id before it recounts.
        repo.deletePaymentAndRecalculate(last, id)
        assertEquals(2 to DebtStatus.DICICIL, repo.getDebtById(id)!!.let { it.paidInstallments to it.status })
        assertEquals(2, repo.getPaymentsByDebtId(id).first().size)
    }

    @Test
    fun overdueRefreshMarksPastDueUnpaidOnly() = runBlocking {
        val now = System.currentTimeMillis()
        val late = repo.insertDebt(Debt(lenderName = "Late", dueDate = Date(now - day)))
        val paid = repo.insertDebt(Debt(lenderName = "Paid", dueDate = Date(now - day), status = DebtStatus.LUNAS))
        // first due passed but paid: the next installment is due a month on
        val later = repo.insertDebt(Debt(lenderName = "Later", dueDate = Date(now - day), paidInstallments = 1, status = DebtStatus.DICICIL))

        // After one refresh, Late, which is unpaid and a day past due, becomes OVERDUE. Paid keeps
        // LUNAS. Later, with one installment paid, keeps DICICIL because its next due date is
        // still ahead.
        repo.updateOverdueStatus()

        assertEquals(DebtStatus.OVERDUE, repo.getDebtById(late)!!.status)
        assertEquals(DebtStatus.LUNAS, repo.getDebtById(paid)!!.status)
        assertEquals(DebtStatus.DICICIL, repo.getDebtById(later)!!.status)
    }
}
