/*
 * Creates a GetDebtListUseCase around a DebtRepository for Dagger. get() reads the repository
 * provider on each call, and newInstance serves callers that already hold a repository.
 */
package com.elratix.manajerkredit.domain.usecase;

import com.elratix.manajerkredit.data.repository.DebtRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetDebtListUseCase_Factory implements Factory<GetDebtListUseCase> {
  private final Provider<DebtRepository> repositoryProvider;

  public GetDebtListUseCase_Factory(Provider<DebtRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetDebtListUseCase get() {
    // Each call builds a new use case; nothing in this class keeps one for reuse.
    return newInstance(repositoryProvider.get());
  }

  public static GetDebtListUseCase_Factory create(Provider<DebtRepository> repositoryProvider) {
    return new GetDebtListUseCase_Factory(repositoryProvider);
  }

  public static GetDebtListUseCase newInstance(DebtRepository repository) {
    return new GetDebtListUseCase(repository);
  }
}
