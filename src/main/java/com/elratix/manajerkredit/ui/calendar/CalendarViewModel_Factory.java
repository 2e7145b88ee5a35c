/*
 * Builds a CalendarViewModel from a GetDebtListUseCase supplied by a provider, so the view model
 * works through the use case rather than holding a DebtRepository itself.
 */
package com.elratix.manajerkredit.ui.calendar;

import com.elratix.manajerkredit.domain.usecase.GetDebtListUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CalendarViewModel_Factory implements Factory<CalendarViewModel> {
  private final Provider<GetDebtListUseCase> getDebtListUseCaseProvider;

  public CalendarViewModel_Factory(Provider<GetDebtListUseCase> getDebtListUseCaseProvider) {
    this.getDebtListUseCaseProvider = getDebtListUseCaseProvider;
  }

  @Override
  public CalendarViewModel get() {
    // The provider is read on every call, so each view model gets whatever use case instance the
    // provider yields at that moment, new or shared.
    return newInstance(getDebtListUseCaseProvider.get());
  }

  public static CalendarViewModel_Factory create(
      Provider<GetDebtListUseCase> getDebtListUseCaseProvider) {
    return new CalendarViewModel_Factory(getDebtListUseCaseProvider);
  }

  public static CalendarViewModel newInstance(GetDebtListUseCase getDebtListUseCase) {
    return new CalendarViewModel(getDebtListUseCase);
  }
}
