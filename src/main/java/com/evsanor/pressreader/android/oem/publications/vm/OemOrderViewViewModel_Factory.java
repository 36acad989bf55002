/*
 * Dagger factory that builds an OemOrderViewViewModel from a single DateFormatWrapper provider;
 * get resolves the provider on each call and passes the value to newInstance, so every call yields
 * a new view model.
 */
package com.evsanor.pressreader.android.oem.publications.vm;

import com.evsanor.pressreader.android.core.DateFormatWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OemOrderViewViewModel_Factory implements Factory<OemOrderViewViewModel> {
  private final Provider<DateFormatWrapper> dateFormatWrapperProvider;

  public OemOrderViewViewModel_Factory(Provider<DateFormatWrapper> dateFormatWrapperProvider) {
    this.dateFormatWrapperProvider = dateFormatWrapperProvider;
  }

  @Override
  public OemOrderViewViewModel get() {
    return newInstance(dateFormatWrapperProvider.get());
  }

  public static OemOrderViewViewModel_Factory create(
      Provider<DateFormatWrapper> dateFormatWrapperProvider) {
    return new OemOrderViewViewModel_Factory(dateFormatWrapperProvider);
  }

  /**
   * Builds the view model straight from a resolved wrapper, with no provider involved.
   */
  public static OemOrderViewViewModel newInstance(DateFormatWrapper dateFormatWrapper) {
    return new OemOrderViewViewModel(dateFormatWrapper);
  }
}
