/*
 * Registers AddDebtViewModel with Hilt under the class key. BindsModule maps that key to the
 * injected instance typed as ViewModel, and KeyModule maps the same key to true, so the key's
 * presence is recorded apart from the instance.
 */
package com.elratix.manajerkredit.ui.sheets;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AddDebtViewModel_HiltModules {
  private AddDebtViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AddDebtViewModel.class)
    public abstract ViewModel binds(AddDebtViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AddDebtViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
