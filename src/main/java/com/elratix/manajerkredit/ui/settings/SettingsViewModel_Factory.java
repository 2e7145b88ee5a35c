/*
 * Builds SettingsViewModel objects for Dagger from a Context provider and a DebtRepository
 * provider. Each get() fetches both and passes them to newInstance(), context first. That order is
 * the reverse of NavViewModel's factory, so follow each constructor's order when editing.
 */
package com.elratix.manajerkredit.ui.settings;

import android.content.Context;

import com.elratix.manajerkredit.data.repository.DebtRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  /**
   * Both dependencies stay as providers and are resolved on each get().
   */
  private final Provider<Context> contextProvider;

  private final Provider<DebtRepository> debtRepositoryProvider;

  public SettingsViewModel_Factory(Provider<Context> contextProvider,
      Provider<DebtRepository> debtRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.debtRepositoryProvider = debtRepositoryProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Argument order matches newInstance(Context, DebtRepository); a new SettingsViewModel is made
    // each time.
    return newInstance(contextProvider.get(), debtRepositoryProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<Context> contextProvider,
      Provider<DebtRepository> debtRepositoryProvider) {
    return new SettingsViewModel_Factory(contextProvider, debtRepositoryProvider);
  }

  /**
   * Lets callers build the view model directly from objects they already hold.
   */
  public static SettingsViewModel newInstance(Context context, DebtRepository debtRepository) {
    return new SettingsViewModel(context, debtRepository);
  }
}
