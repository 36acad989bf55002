/*
 * Sets the view-model factory and IAP mapper fields on a PremiumLandingFragment. create or the
 * constructor keeps one provider for each. injectMembers resolves the providers in that order and
 * passes the values to the static setters, which write the fragment's fields directly, so those
 * fields must be visible within this package.
 */
package com.evsanor.pressreader.android.paymentflow.ui;

import androidx.lifecycle.ViewModelProvider;

import com.evsanor.pressreader.android.paymentflow.mapper.IapProductVmMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PremiumLandingFragment_MembersInjector implements MembersInjector<PremiumLandingFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  private final Provider<IapProductVmMapper> iapMapperProvider;

  public PremiumLandingFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<IapProductVmMapper> iapMapperProvider) {
    this.viewModelProvider = viewModelProvider;
    this.iapMapperProvider = iapMapperProvider;
  }

  public static MembersInjector<PremiumLandingFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<IapProductVmMapper> iapMapperProvider) {
    return new PremiumLandingFragment_MembersInjector(viewModelProvider, iapMapperProvider);
  }

  /**
   * Nothing is cached here: each call queries both providers again. If the fragment is null, the
   * first setter throws after the first provider has already been resolved.
   */
  @Override
  public void injectMembers(PremiumLandingFragment instance) {
    injectViewModelProvider(instance, viewModelProvider.get());
    injectIapMapper(instance, iapMapperProvider.get());
  }

  public static void injectViewModelProvider(PremiumLandingFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }

  public static void injectIapMapper(PremiumLandingFragment instance, IapProductVmMapper iapMapper) {
    instance.iapMapper = iapMapper;
  }
}
