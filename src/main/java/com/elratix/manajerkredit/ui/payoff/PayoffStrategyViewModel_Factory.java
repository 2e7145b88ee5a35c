/*
 * Builds PayoffStrategyViewModel objects for Dagger. The factory holds a Provider of
 * DebtRepository. Each get() pulls a repository from it and passes it to newInstance(), which
 * invokes the constructor, so every call yields a new view model.
 */
package com.elratix.manajerkredit.ui.payoff;

import com.elratix.manajerkredit.data.repository.DebtRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PayoffStrategyViewModel_Factory implements Factory<PayoffStrategyViewModel> {
  /**
   * A provider rather than a repository, so the lookup happens on every get() and not at
   * construction.
   */
  private final Provider<DebtRepository> debtRepositoryProvider;

  public PayoffStrategyViewModel_Factory(Provider<DebtRepository> debtRepositoryProvider) {
    this.debtRepositoryProvider = debtRepositoryProvider;
  }

  @Override
  public PayoffStrategyViewModel get() {
    return newInstance(debtRepositoryProvider.get());
  }

  public static PayoffStrategyViewModel_Factory create(
      Provider<DebtRepository> debtRepositoryProvider) {
    // Wraps the given provider without calling it.
    return new PayoffStrategyViewModel_Factory(debtRepositoryProvider);
  }

  public static PayoffStrategyViewModel newInstance(DebtRepository debtRepository) {
    return new PayoffStrategyViewModel(debtRepository);
  }
}
