/*
 * Builds DebtListViewModel objects for Dagger's Factory contract. Each get() asks the stored
 * provider for a GetDebtListUseCase and passes it to newInstance(). newInstance() always calls the
 * constructor, so every get() returns a new view model.
 */
package com.elratix.manajerkredit.ui.debt;

import com.elratix.manajerkredit.domain.usecase.GetDebtListUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DebtListViewModel_Factory implements Factory<DebtListViewModel> {
  /**
   * get() asks this provider again on each call, so the use case is not fetched when the factory
   * is built.
   */
  private final Provider<GetDebtListUseCase> getDebtListUseCaseProvider;

  public DebtListViewModel_Factory(Provider<GetDebtListUseCase> getDebtListUseCaseProvider) {
    this.getDebtListUseCaseProvider = getDebtListUseCaseProvider;
  }

  @Override
  public DebtListViewModel get() {
    return newInstance(getDebtListUseCaseProvider.get());
  }

  public static DebtListViewModel_Factory create(
      Provider<GetDebtListUseCase> getDebtListUseCaseProvider) {
    // create() only wraps the provider; nothing is resolved until get() runs.
    return new DebtListViewModel_Factory(getDebtListUseCaseProvider);
  }

  public static DebtListViewModel newInstance(GetDebtListUseCase getDebtListUseCase) {
    return new DebtListViewModel(getDebtListUseCase);
  }
}
