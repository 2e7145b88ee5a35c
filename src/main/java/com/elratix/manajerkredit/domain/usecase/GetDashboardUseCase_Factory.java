/*
 * Creates a GetDashboardUseCase around a DebtRepository for Dagger. get() reads the repository
 * provider on each call, and newInstance serves callers that already hold a repository.
 */
package com.elratix.manajerkredit.domain.usecase;

import com.elratix.manajerkredit.data.repository.DebtRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetDashboardUseCase_Factory implements Factory<GetDashboardUseCase> {
  private final Provider<DebtRepository> repositoryProvider;

  public GetDashboardUseCase_Factory(Provider<DebtRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetDashboardUseCase get() {
    // Each call builds a new use case; nothing in this class keeps one for reuse.
    return newInstance(repositoryProvider.get());
  }

  public static GetDashboardUseCase_Factory create(Provider<DebtRepository> repositoryProvider) {
    return new GetDashboardUseCase_Factory(repositoryProvider);
  }

  public static GetDashboardUseCase newInstance(DebtRepository repository) {
    return new GetDashboardUseCase(repository);
  }
}
