/*
 * Serves KeyModule.provide() as a Factory<Boolean>. create() returns one lazily built shared
 * instance, and get() returns true.
 */
package com.elratix.manajerkredit.ui.navigation;

import dagger.internal.Factory;

public final class NavViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NavViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NavViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class initialisation of this holder runs once, on the first create() call.
   */
  private static final class InstanceHolder {
    private static final NavViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NavViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
