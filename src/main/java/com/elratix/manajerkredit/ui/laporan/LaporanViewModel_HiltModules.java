/*
 * Enters LaporanViewModel into two Dagger multibound maps keyed by its class. BindsModule maps the
 * key to the injected instance as a ViewModel, and KeyModule maps the same key to true. Because
 * both use one key, an entry in one map has a matching entry in the other.
 */
package com.elratix.manajerkredit.ui.laporan;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * A class containing the Hilt Module bindings for LaporanViewModel.
 */
public final class LaporanViewModel_HiltModules {
  private LaporanViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger implements this abstract method by passing along the injected LaporanViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(LaporanViewModel.class)
    public abstract ViewModel binds(LaporanViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LaporanViewModel.class)
    public static boolean provide() {
      // Constant true; the entry exists to record the key.
      return true;
    }
  }
}
