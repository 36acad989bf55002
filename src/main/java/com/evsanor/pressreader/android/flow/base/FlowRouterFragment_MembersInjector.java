/*
 * Gives a flow router fragment its view model factory: create wraps the provider, and each
 * injectMembers call takes one value from it and stores it through the static setter.
 */
package com.evsanor.pressreader.android.flow.base;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlowRouterFragment_MembersInjector implements MembersInjector<FlowRouterFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  public FlowRouterFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<FlowRouterFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    return new FlowRouterFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(FlowRouterFragment instance) {
    injectViewModelProvider(instance, viewModelProvider.get());
  }

  /**
   * Sets the field from a factory the caller already has; because it assigns directly, the
   * fragment field must be visible from this package.
   */
  public static void injectViewModelProvider(FlowRouterFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }
}
