/*
 * Places NavViewModel into two Dagger maps under the same LazyClassKey. BindsModule maps the key
 * to the injected view model as a ViewModel, and KeyModule maps it to the constant true.
 */
package com.elratix.manajerkredit.ui.navigation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * A class containing the Hilt Module bindings for NavViewModel.
 */
public final class NavViewModel_HiltModules {
  private NavViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger fills this binding with the injected NavViewModel, so the abstract method needs no
     * body.
     */
    @Binds
    @IntoMap
    @LazyClassKey(NavViewModel.class)
    public abstract ViewModel binds(NavViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(NavViewModel.class)
    public static boolean provide() {
      // Always true; only the presence of the key is carried.
      return true;
    }
  }
}
