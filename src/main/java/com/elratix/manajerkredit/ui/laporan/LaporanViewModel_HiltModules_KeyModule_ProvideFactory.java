/*
 * Adapts LaporanViewModel_HiltModules.KeyModule.provide() to Dagger's Factory<Boolean>. Calls to
 * create() share one instance, and get() boxes the module's true.
 */
package com.elratix.manajerkredit.ui.laporan;

import dagger.internal.Factory;

public final class LaporanViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LaporanViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LaporanViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM builds INSTANCE once, when this holder class is first used.
   */
  private static final class InstanceHolder {
    private static final LaporanViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LaporanViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
