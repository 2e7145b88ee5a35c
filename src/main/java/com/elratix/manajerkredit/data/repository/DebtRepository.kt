/*
 * Keeps debts and their payments in the local database and turns stored entities into domain
 * models for callers. Payment writes also update the parent debt's paid-installment count and
 * status, so the two tables stay consistent. Reads come either as flows that re-emit on change or
 * as one-shot suspend lists, and the raw-entity methods serve bulk export, import and wipe.
 */
package com.elratix.manajerkredit.data.repository

import com.elratix.manajerkredit.data.local.dao.DebtDao
import com.elratix.manajerkredit.data.local.dao.PaymentDao
import com.elratix.manajerkredit.data.local.entity.DebtEntity
import com.elratix.manajerkredit.data.local.entity.PaymentEntity
import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.domain.model.Payment
import com.elratix.manajerkredit.domain.usecase.DashboardData
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first

class DebtRepository @Inject constructor(
    private val debtDao: DebtDao,
    private val paymentDao: PaymentDao
) {
    // ---- Debts ----
    fun getAllDebts(): Flow<List<Debt>> =
        DebtsToDomainFlow(debtDao.getAll())

    fun getActiveDebts(): Flow<List<Debt>> =
        DebtsToDomainFlow(debtDao.getActive())

    suspend fun getDebtById(id: Long): Debt? =
        debtDao.getById(id)?.toDomain()

    suspend fun insertDebt(debt: Debt): Long =
        debtDao.insert(DebtEntity.fromDomain(debt))

    suspend fun updateDebt(debt: Debt) {
        debtDao.update(DebtEntity.fromDomain(debt))
    }

    suspend fun deleteDebt(id: Long) {
        debtDao.deleteById(id)
    }

    /**
     * The payment is stored first and its id returned even if the debt is missing. Otherwise the
     * count is bumped by one rather than recounted: tenure 12 with 11 paid gives 12 and "LUNAS",
     * while 5 paid gives 6 and "DICICIL".
     */
    suspend fun insertPayment(payment: Payment): Long {
        val payId = paymentDao.insert(PaymentEntity.fromDomain(payment))
        val debt = debtDao.getById(payment.debtId) ?: return payId
        val newCount = debt.paidInstallments + 1
        val newStatus = when {
            newCount >= debt.tenureMonths -> "LUNAS"
            else -> "DICICIL"
        }
        debtDao.update(debt.copy(
            paidInstallments = newCount,
            status = newStatus,
            updatedAt = Date().time
        ))
        return payId
    }

    fun getPaymentsByDebtId(debtId: Long): Flow<List<Payment>> =
        PaymentsToDomainFlow(paymentDao.getByDebtId(debtId))

    suspend fun getPaymentsByDebtIdSync(debtId: Long): List<Payment> =
        paymentDao.getByDebtIdOnce(debtId).map { it.toDomain() }

    suspend fun getPaymentsByDebtIdAndDateRange(debtId: Long, startDate: Long, endDate: Long): List<Payment> =
        paymentDao.getByDebtIdAndDateRange(debtId, startDate, endDate).map { it.toDomain() }

    /**
     * Only amount and notes change, so the debt's count and status are left as they are.
     */
    suspend fun updatePayment(payment: Payment) {
        paymentDao.updatePayment(payment.id, payment.amount, payment.notes)
    }

    /**
     * The delete runs before the recount so the removed row is excluded. Tenure 12 with one
     * payment left yields 0 and "BELUM_LUNAS".
     */
    suspend fun deletePaymentAndRecalculate(paymentId: Long, debtId: Long) {
        paymentDao.deleteById(paymentId)
        val debt = debtDao.getById(debtId) ?: return
        val newCount = paymentDao.getPaymentCountOnce(debtId)
        debtDao.update(
            debt.copy(
                paidInstallments = newCount,
                status = when {
                    newCount >= debt.tenureMonths -> "LUNAS"
                    newCount > 0 -> "DICICIL"
                    else -> "BELUM_LUNAS"
                },
                updatedAt = Date().time
            )
        )
    }

    fun getTotalPaid(): Flow<Long> =
        NullToZeroFlow(paymentDao.getTotalPaid())

    fun getActiveCount(): Flow<Int> =
        debtDao.getActiveCount()

    fun getFirstDebtDate(): Flow<Date?> =
        MillisToDateFlow(debtDao.getFirstDebtDate())

    /**
     * combine emits once all four sources have emitted, then again whenever any of them changes.
     */
    fun getDashboard(): Flow<DashboardData> = combine(
        debtDao.getTotalActiveDebt(),
        debtDao.getActiveCount(),
        debtDao.getTotalMonthlyPayment(),
        DebtsToDomainFlow(debtDao.getActive()),
        DashboardDataCombiner()
    )

    /**
     * getOverdue gives a single snapshot through first(). Debts already "OVERDUE" are skipped, as
     * are those whose next installment is not yet due. With a dueDate of 10 January and 2
     * installments paid, the debt is marked only after 10 March.
     */
    suspend fun updateOverdueStatus() {
        val now = Date().time
        // dueDate is the first installment's; each paid one moves the next due a month on.
        debtDao.getOverdue(now).first().filter { it.status != "OVERDUE" && nextDueDate(it) < now }
            .forEach { debtDao.update(it.copy(status = "OVERDUE", updatedAt = now)) }
    }

    /**
     * Calendar clamps month ends, so 31 January plus one month becomes the last day of February.
     */
    private fun nextDueDate(debt: DebtEntity): Long = Calendar.getInstance().apply {
        timeInMillis = debt.dueDate
        add(Calendar.MONTH, debt.paidInstallments)
    }.timeInMillis

    suspend fun getAllDebtsOnce(): List<DebtEntity> = debtDao.getAllOnce()
    suspend fun getPaymentsOnce(debtId: Long): List<PaymentEntity> = paymentDao.getByDebtIdOnce(debtId)
    /**
     * This runs one query per stored debt, so payments whose debtId matches no debt are never
     * returned.
     */
    suspend fun getAllPaymentsOnce(): List<PaymentEntity> {
        val debts = debtDao.getAllOnce()
        val result = mutableListOf<PaymentEntity>()
        debts.forEach { d -> result.addAll(paymentDao.getByDebtIdOnce(d.id)) }
        return result
    }

    /**
     * Entities are stored as given, without the count and status update that insertPayment
     * applies.
     */
    suspend fun insertDebtFromFirestore(debt: DebtEntity) = debtDao.insert(debt)
    suspend fun insertPaymentFromFirestore(payment: PaymentEntity) = paymentDao.insert(payment)

    suspend fun clearAll() {
        // Payments are cleared before debts, so no payment is left pointing at a removed debt.
        paymentDao.deleteAll()
        debtDao.deleteAll()
    }
}
