/*
 * Registers PayoffStrategyViewModel in two Dagger multibound maps under one LazyClassKey.
 * BindsModule maps that key to the injected instance typed as ViewModel. KeyModule maps the same
 * key to true, so the two maps share this class's key.
 */
package com.elratix.manajerkredit.ui.payoff;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * A class containing the Hilt Module bindings for PayoffStrategyViewModel.
 */
public final class PayoffStrategyViewModel_HiltModules {
  private PayoffStrategyViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger supplies the body: the injected PayoffStrategyViewModel becomes this key's ViewModel
     * value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PayoffStrategyViewModel.class)
    public abstract ViewModel binds(PayoffStrategyViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PayoffStrategyViewModel.class)
    public static boolean provide() {
      // The value is fixed at true; only the key itself varies between view models.
      return true;
    }
  }
}
