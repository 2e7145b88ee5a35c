/*
 * Supplies a DebtDao by taking an AppDatabase from its provider and passing it to the
 * provideDebtDao method on the AppModule object.
 */
package com.elratix.manajerkredit.di;

import com.elratix.manajerkredit.data.local.AppDatabase;
import com.elratix.manajerkredit.data.local.dao.DebtDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDebtDaoFactory implements Factory<DebtDao> {
  private final Provider<AppDatabase> databaseProvider;

  public AppModule_ProvideDebtDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DebtDao get() {
    return provideDebtDao(databaseProvider.get());
  }

  public static AppModule_ProvideDebtDaoFactory create(Provider<AppDatabase> databaseProvider) {
    return new AppModule_ProvideDebtDaoFactory(databaseProvider);
  }

  public static DebtDao provideDebtDao(AppDatabase database) {
    // Preconditions.checkNotNullFromProvides throws a NullPointerException when the module method
    // returns null, so this method never hands out a null DebtDao.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDebtDao(database));
  }
}
