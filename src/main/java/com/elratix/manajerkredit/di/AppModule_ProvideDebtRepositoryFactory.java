/*
 * Supplies a DebtRepository through provideDebtRepository on the AppModule object, fed with a
 * DebtDao and a PaymentDao taken from the two providers. Unlike DebtRepository_Factory, which
 * calls the repository constructor itself, this route leaves the building to the module method and
 * only checks that the result is not null.
 */
package com.elratix.manajerkredit.di;

import com.elratix.manajerkredit.data.local.dao.DebtDao;
import com.elratix.manajerkredit.data.local.dao.PaymentDao;
import com.elratix.manajerkredit.data.repository.DebtRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDebtRepositoryFactory implements Factory<DebtRepository> {
  private final Provider<DebtDao> debtDaoProvider;

  private final Provider<PaymentDao> paymentDaoProvider;

  public AppModule_ProvideDebtRepositoryFactory(Provider<DebtDao> debtDaoProvider,
      Provider<PaymentDao> paymentDaoProvider) {
    this.debtDaoProvider = debtDaoProvider;
    this.paymentDaoProvider = paymentDaoProvider;
  }

  @Override
  public DebtRepository get() {
    // Both providers are asked again on each call, so two calls can yield repositories over
    // different DAO instances unless the providers reuse them.
    return provideDebtRepository(debtDaoProvider.get(), paymentDaoProvider.get());
  }

  public static AppModule_ProvideDebtRepositoryFactory create(Provider<DebtDao> debtDaoProvider,
      Provider<PaymentDao> paymentDaoProvider) {
    return new AppModule_ProvideDebtRepositoryFactory(debtDaoProvider, paymentDaoProvider);
  }

  public static DebtRepository provideDebtRepository(DebtDao debtDao, PaymentDao paymentDao) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDebtRepository(debtDao, paymentDao));
  }
}
