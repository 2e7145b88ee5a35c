/*
 * Builds LaporanViewModel objects for Dagger. Each get() takes a DebtRepository from the stored
 * provider and hands it to newInstance(), which calls the constructor. create() only wraps a
 * provider. newInstance() lets callers pass a repository they already have.
 */
package com.elratix.manajerkredit.ui.laporan;

import com.elratix.manajerkredit.data.repository.DebtRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LaporanViewModel_Factory implements Factory<LaporanViewModel> {
  private final Provider<DebtRepository> debtRepositoryProvider;

  public LaporanViewModel_Factory(Provider<DebtRepository> debtRepositoryProvider) {
    this.debtRepositoryProvider = debtRepositoryProvider;
  }

  @Override
  public LaporanViewModel get() {
    // Each call both asks the provider again and makes a new LaporanViewModel.
    return newInstance(debtRepositoryProvider.get());
  }

  public static LaporanViewModel_Factory create(Provider<DebtRepository> debtRepositoryProvider) {
    return new LaporanViewModel_Factory(debtRepositoryProvider);
  }

  public static LaporanViewModel newInstance(DebtRepository debtRepository) {
    return new LaporanViewModel(debtRepository);
  }
}
