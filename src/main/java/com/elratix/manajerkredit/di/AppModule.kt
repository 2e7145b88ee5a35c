package com.elratix.manajerkredit.di

import android.content.Context
import com.elratix.manajerkredit.data.local.AppDatabase
import com.elratix.manajerkredit.data.local.dao.DebtDao
import com.elratix.manajerkredit.data.local.dao.PaymentDao
import com.elratix.manajerkredit.data.repository.DebtRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

/**
 * Room and the repository for the whole app. The database is the AppDatabase.getInstance singleton
 * that BackupHelper, ReminderWorker and MarkAsPaidReceiver use too, so after a restore the next
 * injection gets the reopened file.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    @Provides
    fun provideDatabase(@ApplicationContext context: Context): AppDatabase = AppDatabase.getInstance(context)

    @Provides
    fun provideDebtDao(database: AppDatabase): DebtDao = database.debtDao()

    @Provides
    fun providePaymentDao(database: AppDatabase): PaymentDao = database.paymentDao()

    @Provides
    fun provideDebtRepository(debtDao: DebtDao, paymentDao: PaymentDao): DebtRepository =
        DebtRepository(debtDao, paymentDao)
}
