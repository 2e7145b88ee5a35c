/*
 * Builds AddDebtViewModel instances for Dagger: the two providers are kept from construction, and
 * each get() call pulls a use case and a repository from them and hands both to the constructor
 * through newInstance.
 */
package com.elratix.manajerkredit.ui.sheets;

import com.elratix.manajerkredit.data.repository.DebtRepository;
import com.elratix.manajerkredit.domain.usecase.AddDebtUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddDebtViewModel_Factory implements Factory<AddDebtViewModel> {
  private final Provider<AddDebtUseCase> addDebtUseCaseProvider;

  private final Provider<DebtRepository> debtRepositoryProvider;

  public AddDebtViewModel_Factory(Provider<AddDebtUseCase> addDebtUseCaseProvider,
      Provider<DebtRepository> debtRepositoryProvider) {
    this.addDebtUseCaseProvider = addDebtUseCaseProvider;
    this.debtRepositoryProvider = debtRepositoryProvider;
  }

  @Override
  public AddDebtViewModel get() {
    // Both providers are queried on every call rather than at construction, so the factory itself
    // holds no dependency instances.
    return newInstance(addDebtUseCaseProvider.get(), debtRepositoryProvider.get());
  }

  public static AddDebtViewModel_Factory create(
      Provider<AddDebtUseCase> addDebtUseCaseProvider,
      Provider<DebtRepository> debtRepositoryProvider) {
    return new AddDebtViewModel_Factory(addDebtUseCaseProvider, debtRepositoryProvider);
  }

  public static AddDebtViewModel newInstance(AddDebtUseCase addDebtUseCase,
      DebtRepository debtRepository) {
    return new AddDebtViewModel(addDebtUseCase, debtRepository);
  }
}
