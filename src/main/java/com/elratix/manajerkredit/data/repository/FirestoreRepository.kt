/*
 * Mirrors the signed-in user's debts, payments and one settings document to Firestore under a
 * per-user path, and reads them back. Every public call first resolves that path from the current
 * Firebase Auth user, then suspends on the Firestore task with await. Errors are caught and
 * returned as Result.failure rather than thrown, and a missing user also gives a failure. Writes
 * use merge, so server fields absent from the written map survive. Entities become maps through
 * private extension helpers and are rebuilt with fromFirestore on read.
 */
package com.elratix.manajerkredit.data.repository

import android.util.Log
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.elratix.manajerkredit.data.local.entity.DebtEntity
import com.elratix.manajerkredit.data.local.entity.PaymentEntity
import kotlinx.coroutines.tasks.await

class FirestoreRepository {

    private val db = FirebaseFirestore.getInstance()
    private val auth = FirebaseAuth.getInstance()

    /**
     * The path is rebuilt from the current user on each call, so a sign-out or account switch
     * changes the target on the next call, and null means nobody is signed in. Example: uid "abc"
     * gives "users/abc", and debts then go to "users/abc/debts".
     */
    private fun userCollection(): String? {
        val uid = auth.currentUser?.uid
        Log.d("FirestoreRepo", "userCollection: uid=$uid")
        return uid?.let { "users/$it" }
    }

    // === Debts ===

    suspend fun syncDebt(debt: DebtEntity): Result<Unit> {
        return try {
            // The elvis return exits with a failure before any network work; it sits inside try
            // but throws nothing.
            val path = userCollection() ?: return Result.failure(Exception("Not signed in"))
            Log.d("FirestoreRepo", "syncDebt: path=$path/debts/${debt.id}")
            val data = debt.toFirestoreMap()
            Log.d("FirestoreRepo", "syncDebt: data keys=${data.keys}")
            // The local id, as a string, is the document id, so syncing the same debt again
            // overwrites that one document rather than adding another.
            db.collection("$path/debts").document(debt.id.toString())
                .set(data, SetOptions.merge())
                .await()
            Log.d("FirestoreRepo", "syncDebt: success for debt ${debt.id}")
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e("FirestoreRepo", "syncDebt failed: ${e.message}", e)
            Result.failure(e)
        }
    }

    suspend fun deleteDebt(debtId: Long): Result<Unit> {
        return try {
            val path = userCollection() ?: return Result.failure(Exception("Not signed in"))
            // Only the debt document is removed; its payments live in the separate payments
            // collection under their own ids and are left untouched.
            db.collection("$path/debts").document(debtId.toString()).delete().await()
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun getDebts(): Result<List<DebtEntity>> {
        return try {
            val path = userCollection() ?: return Result.failure(Exception("Not signed in"))
            val snapshot = db.collection("$path/debts").get().await()
            // Documents with no data are skipped, as is any null result from fromFirestore, so the
            // list can be shorter than the snapshot.
            val debts = snapshot.documents.mapNotNull { doc ->
                doc.data?.let { DebtEntity.fromFirestore(it) }
            }
            Result.success(debts)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // === Payments ===

    suspend fun syncPayment(payment: PaymentEntity): Result<Unit> {
        return try {
            val path = userCollection() ?: return Result.failure(Exception("Not signed in"))
            db.collection("$path/payments").document(payment.id.toString())
                .set(payment.toFirestoreMap(), SetOptions.merge())
                .await()
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun deletePayment(paymentId: Long): Result<Unit> {
        return try {
            val path = userCollection() ?: return Result.failure(Exception("Not signed in"))
            db.collection("$path/payments").document(paymentId.toString()).delete().await()
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun getPayments(debtId: Long): Result<List<PaymentEntity>> {
        return try {
            val path = userCollection() ?: return Result.failure(Exception("Not signed in"))
            // Payments for all debts share one collection; this filter on the stored debtId field
            // picks one debt's payments, so it relies on the payment map writing debtId under that
            // exact key.
            val snapshot = db.collection("$path/payments")
                .whereEqualTo("debtId", debtId)
                .get()
                .await()
            val payments = snapshot.documents.mapNotNull { doc ->
                doc.data?.let { PaymentEntity.fromFirestore(it) }
            }
            Result.success(payments)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // === Helpers ===

    private fun DebtEntity.toFirestoreMap(): Map<String, Any?> = mapOf(
        "id" to id,
        "lenderName" to lenderName,
        "amount" to amount,
        "interestRate" to interestRate,
        "tenureMonths" to tenureMonths,
        "monthlyPayment" to monthlyPayment,
        "calculationMethod" to calculationMethod,
        "category" to category,
        "status" to status,
        "startDate" to startDate,
        "dueDate" to dueDate,
        "paidInstallments" to paidInstallments,
        "notes" to notes,
        "createdAt" to createdAt,
        "updatedAt" to updatedAt
    )

    /**
     * These keys must match what PaymentEntity.fromFirestore reads and the "debtId" field that
     * getPayments filters on.
     */
    private fun PaymentEntity.toFirestoreMap(): Map<String, Any?> = mapOf(
        "id" to id,
        "debtId" to debtId,
        "amount" to amount,
        "paymentDate" to paymentDate,
        "installmentNumber" to installmentNumber,
        "notes" to notes,
        "createdAt" to createdAt
    )
    // === App Settings ===

    suspend fun syncSettings(settings: Map<String, Any?>): Result<Unit> {
        return try {
            val path = userCollection() ?: return Result.failure(Exception("Not signed in"))
            Log.d("FirestoreRepo", "syncSettings: path=$path/settings/config")
            // All settings live in the single fixed document settings/config; with merge, keys
            // missing from the map keep their stored values, so this adds or updates keys but
            // never removes them.
            db.document("$path/settings/config").set(settings, SetOptions.merge()).await()
            Log.d("FirestoreRepo", "syncSettings: success")
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e("FirestoreRepo", "syncSettings failed: ${e.message}", e)
            Result.failure(e)
        }
    }

    suspend fun getSettings(): Result<Map<String, Any?>> {
        return try {
            val path = userCollection() ?: return Result.failure(Exception("Not signed in"))
            Log.d("FirestoreRepo", "getSettings: path=$path/settings/config")
            val doc = db.document("$path/settings/config").get().await()
            // A document that does not exist has null data, which becomes an empty map, so a user
            // with no saved settings gets success with no keys rather than a failure.
            val data = doc.data ?: emptyMap()
            Log.d("FirestoreRepo", "getSettings: data=$data")
            Result.success(data)
        } catch (e: Exception) {
            Log.e("FirestoreRepo", "getSettings failed: ${e.message}", e)
            Result.failure(e)
        }
    }
}
