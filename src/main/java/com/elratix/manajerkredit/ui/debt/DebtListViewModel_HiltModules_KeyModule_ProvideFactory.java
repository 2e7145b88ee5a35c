/*
 * Exposes KeyModule.provide() as a Factory<Boolean>. create() returns one shared instance, and
 * get() always yields true.
 */
package com.elratix.manajerkredit.ui.debt;

import dagger.internal.Factory;

public final class DebtListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DebtListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DebtListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder's static field is set up once, when create() first touches this class.
   */
  private static final class InstanceHolder {
    private static final DebtListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DebtListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
