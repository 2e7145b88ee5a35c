/*
 * Builds an AccountViewModel from an Android Context and a DebtRepository, each read from its
 * provider whenever get() runs. create wraps the two providers for Dagger, while newInstance takes
 * values already in hand and calls the constructor directly.
 */
package com.elratix.manajerkredit.ui.account;

import android.content.Context;

import com.elratix.manajerkredit.data.repository.DebtRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountViewModel_Factory implements Factory<AccountViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<DebtRepository> debtRepositoryProvider;

  public AccountViewModel_Factory(Provider<Context> contextProvider,
      Provider<DebtRepository> debtRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.debtRepositoryProvider = debtRepositoryProvider;
  }

  @Override
  public AccountViewModel get() {
    // Context is read before the repository, matching the constructor's parameter order; each call
    // yields a new view model.
    return newInstance(contextProvider.get(), debtRepositoryProvider.get());
  }

  public static AccountViewModel_Factory create(Provider<Context> contextProvider,
      Provider<DebtRepository> debtRepositoryProvider) {
    return new AccountViewModel_Factory(contextProvider, debtRepositoryProvider);
  }

  public static AccountViewModel newInstance(Context context, DebtRepository debtRepository) {
    return new AccountViewModel(context, debtRepository);
  }
}
