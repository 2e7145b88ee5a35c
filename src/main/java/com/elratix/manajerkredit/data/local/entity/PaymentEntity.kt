/*
 * Converts a payment between its Room row in the payments table, the domain Payment and a
 * Firestore field map, storing dates as epoch milliseconds. debtId links the row to a debt's id.
 * fromFirestore fills in absent or mistyped fields with defaults before the entity becomes a
 * domain object.
 */
package com.elratix.manajerkredit.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.elratix.manajerkredit.domain.model.Payment
import java.util.Date

@Entity(tableName = "payments")
data class PaymentEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val debtId: Long,
    val amount: Long,
    val paymentDate: Long,
    val installmentNumber: Int,
    val notes: String,
    val createdAt: Long
) {
    /**
     * Rebuilds both timestamps as Date from stored milliseconds; every other field passes through
     * unchanged.
     */
    fun toDomain(): Payment {
        return Payment(
            id = id,
            debtId = debtId,
            amount = amount,
            paymentDate = Date(paymentDate),
            installmentNumber = installmentNumber,
            notes = notes,
            createdAt = Date(createdAt)
        )
    }

    companion object {
        fun fromDomain(payment: Payment): PaymentEntity {
            return PaymentEntity(
                id = payment.id,
                debtId = payment.debtId,
                amount = payment.amount,
                paymentDate = payment.paymentDate.time,
                installmentNumber = payment.installmentNumber,
                notes = payment.notes,
                createdAt = payment.createdAt.time
            )
        }

        /**
         * Whole numbers arrive from Firestore as Long, so installmentNumber is cast as Long and
         * narrowed with toInt. Any missing field gives 0 or an empty string, except createdAt,
         * which takes the current time.
         */
        fun fromFirestore(data: Map<String, Any>): PaymentEntity {
            return PaymentEntity(
                id = (data["id"] as? Long) ?: 0,
                debtId = (data["debtId"] as? Long) ?: 0,
                amount = (data["amount"] as? Long) ?: 0,
                paymentDate = (data["paymentDate"] as? Long) ?: 0,
                installmentNumber = (data["installmentNumber"] as? Long)?.toInt() ?: 0,
                notes = data["notes"] as? String ?: "",
                createdAt = (data["createdAt"] as? Long) ?: System.currentTimeMillis()
            )
        }
    }
}
