/*
 * Adds DebtListViewModel to two Dagger multibound maps under the same LazyClassKey. BindsModule
 * maps the key to the injected view model, seen as a ViewModel. KeyModule maps the same key to a
 * constant true.
 */
package com.elratix.manajerkredit.ui.debt;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * A class containing the Hilt Module bindings for DebtListViewModel.
 */
public final class DebtListViewModel_HiltModules {
  private DebtListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DebtListViewModel.class)
    public abstract ViewModel binds(DebtListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DebtListViewModel.class)
    public static boolean provide() {
      // The value is fixed; the entry serves only to put this class key into the map.
      return true;
    }
  }
}
