/*
 * Handles a broadcast that carries a debt id. It loads that debt, saves a copy with status "LUNAS"
 * and a fresh updatedAt, cancels the notification named in the intent, and shows a toast with the
 * result.
 */
package com.elratix.manajerkredit.core.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import com.elratix.manajerkredit.data.local.AppDatabase
import kotlinx.coroutines.runBlocking

class MarkAsPaidReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val debtId = intent.getLongExtra("debt_id", -1L)
        // A missing extra gives -1, and any non-positive id is ignored.
        if (debtId <= 0) return

        // runBlocking holds onReceive until the DAO calls return, so the update, cancel and toast
        // all happen before the receiver returns.
        runBlocking {
            try {
                val db = AppDatabase.getInstance(context)
                val debtDao = db.debtDao()
                // An unknown id ends quietly, with no toast and no cancel.
                val debt = debtDao.getById(debtId) ?: return@runBlocking
                val updated = debt.copy(
                    status = "LUNAS",
                    updatedAt = System.currentTimeMillis()
                )
                debtDao.update(updated)
                // The action does not dismiss its notification by itself.
                NotificationManagerCompat.from(context).cancel(intent.getIntExtra("notification_id", 0))

                Toast.makeText(context, "✅ ${debt.lenderName} — Tandai Lunas",
                    Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                // Any exception from the database work shows the failure toast and leaves the
                // notification in place.
                Toast.makeText(context, "❌ Gagal menandai lunas", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
