/*
 * Fills the two injectable fields of a PaymentOptionsFragment from Dagger providers. The
 * constructor or create stores a view-model factory provider and a mapper provider. injectMembers
 * then calls get() on each, in that order, and hands the results to the static setters, which
 * assign the fragment's fields directly.
 */
package com.evsanor.pressreader.android.paymentflow.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.evsanor.pressreader.android.paymentflow.mapper.IapProductVmMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentOptionsFragment_MembersInjector implements MembersInjector<PaymentOptionsFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  private final Provider<IapProductVmMapper> iapMapperProvider;

  public PaymentOptionsFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<IapProductVmMapper> iapMapperProvider) {
    this.viewModelProvider = viewModelProvider;
    this.iapMapperProvider = iapMapperProvider;
  }

  public static MembersInjector<PaymentOptionsFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<IapProductVmMapper> iapMapperProvider) {
    return new PaymentOptionsFragment_MembersInjector(viewModelProvider, iapMapperProvider);
  }

  /**
   * Each run asks both providers again, so whether fragments share one mapper depends on how the
   * provider is bound.
   */
  @Override
  public void injectMembers(PaymentOptionsFragment instance) {
    injectViewModelProvider(instance, viewModelProvider.get());
    injectIapMapper(instance, iapMapperProvider.get());
  }

  /**
   * Static so that a caller already holding a resolved factory can set the field without going
   * through a provider.
   */
  public static void injectViewModelProvider(PaymentOptionsFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }

  public static void injectIapMapper(PaymentOptionsFragment instance,
      IapProductVmMapper iapMapper) {
    instance.iapMapper = iapMapper;
  }
}
