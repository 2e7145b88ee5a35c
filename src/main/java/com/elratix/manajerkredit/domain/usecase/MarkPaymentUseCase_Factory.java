/*
 * Creates a MarkPaymentUseCase around a DebtRepository for Dagger. get() reads the repository
 * provider on each call, and newInstance serves callers that already hold a repository.
 */
package com.elratix.manajerkredit.domain.usecase;

import com.elratix.manajerkredit.data.repository.DebtRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MarkPaymentUseCase_Factory implements Factory<MarkPaymentUseCase> {
  private final Provider<DebtRepository> repositoryProvider;

  public MarkPaymentUseCase_Factory(Provider<DebtRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MarkPaymentUseCase get() {
    // Each call builds a new use case; nothing in this class keeps one for reuse.
    return newInstance(repositoryProvider.get());
  }

  public static MarkPaymentUseCase_Factory create(Provider<DebtRepository> repositoryProvider) {
    return new MarkPaymentUseCase_Factory(repositoryProvider);
  }

  public static MarkPaymentUseCase newInstance(DebtRepository repository) {
    return new MarkPaymentUseCase(repository);
  }
}
