/*
 * Builds NavViewModel objects for Dagger from two providers, a DebtRepository and an Application.
 * Each get() fetches both and passes them to newInstance() in the order the constructor takes
 * them: repository first, then application. create() only stores the providers.
 */
package com.elratix.manajerkredit.ui.navigation;

import android.app.Application;

import com.elratix.manajerkredit.data.repository.DebtRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NavViewModel_Factory implements Factory<NavViewModel> {
  /**
   * Stored as providers, so both dependencies are looked up at get() time.
   */
  private final Provider<DebtRepository> debtRepositoryProvider;

  private final Provider<Application> applicationProvider;

  public NavViewModel_Factory(Provider<DebtRepository> debtRepositoryProvider,
      Provider<Application> applicationProvider) {
    this.debtRepositoryProvider = debtRepositoryProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public NavViewModel get() {
    // The two arguments are in repository-then-application order, as in newInstance(); swapping
    // them would not compile because the types differ.
    return newInstance(debtRepositoryProvider.get(), applicationProvider.get());
  }

  public static NavViewModel_Factory create(Provider<DebtRepository> debtRepositoryProvider,
      Provider<Application> applicationProvider) {
    return new NavViewModel_Factory(debtRepositoryProvider, applicationProvider);
  }

  /**
   * Calls the constructor directly, so callers that already hold both objects skip the providers.
   */
  public static NavViewModel newInstance(DebtRepository debtRepository, Application application) {
    return new NavViewModel(debtRepository, application);
  }
}
