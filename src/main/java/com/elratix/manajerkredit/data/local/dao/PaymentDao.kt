package com.elratix.manajerkredit.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elratix.manajerkredit.data.local.entity.PaymentEntity
import kotlinx.coroutines.flow.Flow

/**
 * Data Access Object untuk operasi database riwayat pembayaran.
 */
@Dao
interface PaymentDao {

    /**
     * REPLACE deletes and reinserts a payment whose id already exists, replacing the whole row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(payment: PaymentEntity): Long

    @Delete
    suspend fun delete(payment: PaymentEntity)

    @Query("DELETE FROM payments WHERE id = :id")
    suspend fun deleteById(id: Long)

    @Query("SELECT * FROM payments WHERE debtId = :debtId ORDER BY paymentDate DESC")
    fun getByDebtId(debtId: Long): Flow<List<PaymentEntity>>

    // One-shot query (non-flow)
    @Query("SELECT * FROM payments WHERE debtId = :debtId ORDER BY paymentDate DESC")
    suspend fun getByDebtIdOnce(debtId: Long): List<PaymentEntity>

    /**
     * Emits again whenever the payments table changes.
     */
    @Query("SELECT COUNT(*) FROM payments WHERE debtId = :debtId")
    fun getPaymentCount(debtId: Long): Flow<Int>

    /**
     * Sums every payment across all debts; null when the table is empty.
     */
    @Query("SELECT SUM(amount) FROM payments")
    fun getTotalPaid(): Flow<Long?>

    /**
     * Ties on paymentDate give no fixed order, so the chosen row is undefined.
     */
    @Query("SELECT * FROM payments WHERE debtId = :debtId ORDER BY paymentDate DESC LIMIT 1")
    suspend fun getLastPayment(debtId: Long): PaymentEntity?

    // Payments of a debt within a date range (one-shot)
    @Query("SELECT * FROM payments WHERE debtId = :debtId AND paymentDate BETWEEN :startDate AND :endDate ORDER BY paymentDate DESC")
    suspend fun getByDebtIdAndDateRange(debtId: Long, startDate: Long, endDate: Long): List<PaymentEntity>

    // Updates amount and notes of an existing payment
    @Query("UPDATE payments SET amount = :amount, notes = :notes WHERE id = :id")
    suspend fun updatePayment(id: Long, amount: Long, notes: String)

    // One-shot payment count for a debt
    @Query("SELECT COUNT(*) FROM payments WHERE debtId = :debtId")
    suspend fun getPaymentCountOnce(debtId: Long): Int

    // Deletes all payments
    @Query("DELETE FROM payments")
    suspend fun deleteAll()
}
