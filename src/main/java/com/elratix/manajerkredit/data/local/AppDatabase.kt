/*
 * Room database holding the debt and payment tables, handed out as one shared instance per
 * process; callers get DAOs from it. At version 2 with destructive fallback, a schema change
 * without a migration drops and recreates the tables, losing stored data.
 */
package com.elratix.manajerkredit.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.elratix.manajerkredit.data.local.dao.DebtDao
import com.elratix.manajerkredit.data.local.dao.PaymentDao
import com.elratix.manajerkredit.data.local.entity.DebtEntity
import com.elratix.manajerkredit.data.local.entity.PaymentEntity

/**
 * Database Room utama.
 */
@Database(
    entities = [DebtEntity::class, PaymentEntity::class],
    version = 2,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun debtDao(): DebtDao
    abstract fun paymentDao(): PaymentDao

    companion object {
        /**
         * Volatile lets the unlocked first check see an instance built on another thread.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                // Rechecked inside the lock so two racing threads do not build two databases.
                INSTANCE ?: run {
                    val instance = Room.databaseBuilder(
                        context.applicationContext,
                        AppDatabase::class.java,
                        "manajer_kredit.db"
                    )
                        .fallbackToDestructiveMigration()
                        .build()
                    INSTANCE = instance
                    instance
                }
            }
        }
    }
}
