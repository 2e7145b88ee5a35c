package com.elratix.manajerkredit.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.elratix.manajerkredit.domain.model.CalculationMethod
import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.domain.model.DebtCategory
import com.elratix.manajerkredit.domain.model.DebtStatus
import java.util.Date

/**
 * An id of 0 lets Room assign the key on insert, so new debts should keep the default.
 */
@Entity(tableName = "debts")
data class DebtEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val lenderName: String,
    val amount: Long,
    val interestRate: Double,
    val tenureMonths: Int,
    val monthlyPayment: Long,
    val startDate: Long,
    val dueDate: Long,
    val category: String,
    val status: String,
    val notes: String,
    val paidInstallments: Int,
    val calculationMethod: String = "ANNUITY",
    val createdAt: Long,
    val updatedAt: Long
) {
    /**
     * The three enum strings go through each enum's fromString, so stored strings must be ones
     * those parsers accept.
     */
    fun toDomain(): Debt {
        return Debt(
            id = id,
            lenderName = lenderName,
            amount = amount,
            interestRate = interestRate,
            tenureMonths = tenureMonths,
            monthlyPayment = monthlyPayment,
            startDate = Date(startDate),
            dueDate = Date(dueDate),
            category = DebtCategory.fromString(category),
            calculationMethod = CalculationMethod.fromString(calculationMethod),
            status = DebtStatus.fromString(status),
            notes = notes,
            paidInstallments = paidInstallments,
            createdAt = Date(createdAt),
            updatedAt = Date(updatedAt)
        )
    }

    companion object {
        fun fromDomain(debt: Debt): DebtEntity {
            return DebtEntity(
                id = debt.id,
                lenderName = debt.lenderName,
                amount = debt.amount,
                interestRate = debt.interestRate,
                tenureMonths = debt.tenureMonths,
                monthlyPayment = debt.monthlyPayment,
                startDate = debt.startDate.time,
                dueDate = debt.dueDate.time,
                category = debt.category.name,
                calculationMethod = debt.calculationMethod.name,
                status = debt.status.name,
                notes = debt.notes,
                paidInstallments = debt.paidInstallments,
                createdAt = debt.createdAt.time,
                updatedAt = debt.updatedAt.time
            )
        }

        /**
         * A safe cast with a fallback means a missing key or a wrong-typed value gives a default
         * instead of throwing. Firestore returns whole numbers as Long, so the Int fields are cast
         * as Long and narrowed with toInt; for example, 24L becomes 24. Missing timestamps take
         * the current time, while missing dates take 0.
         */
        fun fromFirestore(data: Map<String, Any>): DebtEntity {
            return DebtEntity(
                id = (data["id"] as? Long) ?: 0,
                lenderName = data["lenderName"] as? String ?: "",
                amount = (data["amount"] as? Long) ?: 0,
                interestRate = (data["interestRate"] as? Double) ?: 0.0,
                tenureMonths = (data["tenureMonths"] as? Long)?.toInt() ?: 0,
                monthlyPayment = (data["monthlyPayment"] as? Long) ?: 0,
                startDate = (data["startDate"] as? Long) ?: 0,
                dueDate = (data["dueDate"] as? Long) ?: 0,
                category = data["category"] as? String ?: "OTHER",
                calculationMethod = data["calculationMethod"] as? String ?: "ANNUITY",
                status = data["status"] as? String ?: "DICICIL",
                notes = data["notes"] as? String ?: "",
                paidInstallments = (data["paidInstallments"] as? Long)?.toInt() ?: 0,
                createdAt = (data["createdAt"] as? Long) ?: System.currentTimeMillis(),
                updatedAt = (data["updatedAt"] as? Long) ?: System.currentTimeMillis()
            )
        }
    }
}
