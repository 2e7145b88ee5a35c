/*
 * Supplies KeyModule's constant true to Dagger; the factory has no state, so create() hands out
 * one shared instance.
 */
package com.elratix.manajerkredit.ui.sheets;

import dagger.internal.Factory;

public final class AddDebtViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AddDebtViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddDebtViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM creates INSTANCE only when create() first touches this holder class.
   */
  private static final class InstanceHolder {
    private static final AddDebtViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddDebtViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
