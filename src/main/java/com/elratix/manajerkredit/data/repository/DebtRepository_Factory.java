/*
 * Builds a DebtRepository for Dagger from two providers, one for DebtDao and one for PaymentDao.
 * get() takes a value from each provider on every call and hands both to newInstance, so any
 * sharing of DAO or repository instances comes from the providers given to create, not from this
 * class.
 */
package com.elratix.manajerkredit.data.repository;

import com.elratix.manajerkredit.data.local.dao.DebtDao;
import com.elratix.manajerkredit.data.local.dao.PaymentDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DebtRepository_Factory implements Factory<DebtRepository> {
  private final Provider<DebtDao> debtDaoProvider;

  private final Provider<PaymentDao> paymentDaoProvider;

  public DebtRepository_Factory(Provider<DebtDao> debtDaoProvider,
      Provider<PaymentDao> paymentDaoProvider) {
    this.debtDaoProvider = debtDaoProvider;
    this.paymentDaoProvider = paymentDaoProvider;
  }

  @Override
  public DebtRepository get() {
    // DebtDao is requested before PaymentDao, in the same order as the repository constructor's
    // parameters.
    return newInstance(debtDaoProvider.get(), paymentDaoProvider.get());
  }

  public static DebtRepository_Factory create(Provider<DebtDao> debtDaoProvider,
      Provider<PaymentDao> paymentDaoProvider) {
    return new DebtRepository_Factory(debtDaoProvider, paymentDaoProvider);
  }

  public static DebtRepository newInstance(DebtDao debtDao, PaymentDao paymentDao) {
    return new DebtRepository(debtDao, paymentDao);
  }
}
