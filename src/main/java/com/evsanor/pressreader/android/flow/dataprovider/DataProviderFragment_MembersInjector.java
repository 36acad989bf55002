/*
 * Sets the ViewModelProvider.Factory field of a DataProviderFragment. Through an injector
 * instance, each injectMembers call takes a fresh value from the held Provider. The static helper
 * instead takes a value that is already resolved.
 */
package com.evsanor.pressreader.android.flow.dataprovider;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DataProviderFragment_MembersInjector implements MembersInjector<DataProviderFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  public DataProviderFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<DataProviderFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    return new DataProviderFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(DataProviderFragment instance) {
    injectViewModelProvider(instance, viewModelProvider.get());
  }

  /**
   * Writes straight to the fragment's field, so that field must be visible from this package.
   */
  public static void injectViewModelProvider(DataProviderFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }
}
