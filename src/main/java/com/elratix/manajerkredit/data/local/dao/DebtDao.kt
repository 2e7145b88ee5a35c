/*
 * Room queries over the debts table. Methods returning Flow re-emit whenever the table changes;
 * suspend methods run once. A status of LUNAS separates settled debts from active ones, which most
 * queries exclude.
 */
package com.elratix.manajerkredit.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.elratix.manajerkredit.data.local.entity.DebtEntity
import kotlinx.coroutines.flow.Flow

/**
 * Data Access Object untuk operasi database hutang/kredit.
 */
@Dao
interface DebtDao {

    /**
     * ABORT makes inserting an existing id throw; the returned value is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(debt: DebtEntity): Long

    @Update
    suspend fun update(debt: DebtEntity)

    @Delete
    suspend fun delete(debt: DebtEntity)

    @Query("DELETE FROM debts WHERE id = :id")
    suspend fun deleteById(id: Long)

    @Query("SELECT * FROM debts ORDER BY createdAt DESC")
    fun getAll(): Flow<List<DebtEntity>>

    @Query("SELECT * FROM debts WHERE status != 'LUNAS' ORDER BY dueDate ASC")
    fun getActive(): Flow<List<DebtEntity>>

    /**
     * The cutoff is fixed at call time, so the Flow does not pick up debts that fall due later; a
     * dueDate equal to it counts as overdue.
     */
    @Query("SELECT * FROM debts WHERE status != 'LUNAS' AND dueDate <= :currentTimeMillis ORDER BY dueDate ASC")
    fun getOverdue(currentTimeMillis: Long): Flow<List<DebtEntity>>

    @Query("SELECT * FROM debts WHERE status = 'LUNAS' ORDER BY updatedAt DESC")
    fun getPaid(): Flow<List<DebtEntity>>

    @Query("SELECT * FROM debts WHERE id = :id")
    suspend fun getById(id: Long): DebtEntity?

    @Query("SELECT COUNT(*) FROM debts WHERE status != 'LUNAS'")
    fun getActiveCount(): Flow<Int>

    /**
     * SUM yields NULL when no active row exists, hence the nullable Long.
     */
    @Query("SELECT SUM(amount) FROM debts WHERE status != 'LUNAS'")
    fun getTotalActiveDebt(): Flow<Long?>

    @Query("SELECT SUM(monthlyPayment) FROM debts WHERE status != 'LUNAS'")
    fun getTotalMonthlyPayment(): Flow<Long?>

    /**
     * BETWEEN includes both ends, so a debt due exactly at startDate or endDate is returned.
     */
    @Query("SELECT * FROM debts WHERE status != 'LUNAS' AND dueDate BETWEEN :startDate AND :endDate ORDER BY dueDate ASC")
    fun getByDateRange(startDate: Long, endDate: Long): Flow<List<DebtEntity>>

    // Earliest debt creation date
    @Query("SELECT MIN(createdAt) FROM debts")
    fun getFirstDebtDate(): Flow<Long?>

    // One-shot query (non-flow)
    @Query("SELECT * FROM debts ORDER BY createdAt DESC")
    suspend fun getAllOnce(): List<DebtEntity>

    // Deletes all debts
    @Query("DELETE FROM debts")
    suspend fun deleteAll()
}
