/*
 * Builds a DashboardViewModel from a GetDashboardUseCase and a DebtRepository, each taken from its
 * own provider. Since GetDashboardUseCase wraps a DebtRepository too, the view model reaches
 * repository data both through the use case and directly, and these are separate objects unless
 * the providers hand out a shared instance.
 */
package com.elratix.manajerkredit.ui.dashboard;

import com.elratix.manajerkredit.data.repository.DebtRepository;
import com.elratix.manajerkredit.domain.usecase.GetDashboardUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  private final Provider<GetDashboardUseCase> getDashboardUseCaseProvider;

  private final Provider<DebtRepository> debtRepositoryProvider;

  public DashboardViewModel_Factory(Provider<GetDashboardUseCase> getDashboardUseCaseProvider,
      Provider<DebtRepository> debtRepositoryProvider) {
    this.getDashboardUseCaseProvider = getDashboardUseCaseProvider;
    this.debtRepositoryProvider = debtRepositoryProvider;
  }

  @Override
  public DashboardViewModel get() {
    // The use case is requested before the repository, matching the constructor's parameter order.
    return newInstance(getDashboardUseCaseProvider.get(), debtRepositoryProvider.get());
  }

  public static DashboardViewModel_Factory create(
      Provider<GetDashboardUseCase> getDashboardUseCaseProvider,
      Provider<DebtRepository> debtRepositoryProvider) {
    return new DashboardViewModel_Factory(getDashboardUseCaseProvider, debtRepositoryProvider);
  }

  public static DashboardViewModel newInstance(GetDashboardUseCase getDashboardUseCase,
      DebtRepository debtRepository) {
    return new DashboardViewModel(getDashboardUseCase, debtRepository);
  }
}
