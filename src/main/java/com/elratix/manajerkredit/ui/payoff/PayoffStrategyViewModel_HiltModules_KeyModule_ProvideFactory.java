/*
 * Turns PayoffStrategyViewModel_HiltModules.KeyModule.provide() into a Factory<Boolean>. Every
 * create() call returns the same instance, and get() returns the module's constant true.
 */
package com.elratix.manajerkredit.ui.payoff;

import dagger.internal.Factory;

public final class PayoffStrategyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PayoffStrategyViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PayoffStrategyViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is initialised once by the JVM, on the first create(), which sets INSTANCE.
   */
  private static final class InstanceHolder {
    private static final PayoffStrategyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PayoffStrategyViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
