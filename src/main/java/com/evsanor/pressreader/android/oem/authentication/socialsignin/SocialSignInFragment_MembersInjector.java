/*
 * Sets two fields of an existing SocialSignInFragment, a view-model factory and a navigation
 * controller. injectMembers pulls one value from each stored provider and writes it through the
 * static inject methods, which assign the fragment's fields directly. Those fields must be visible
 * within this package, and they remain unset until injection runs.
 */
package com.evsanor.pressreader.android.oem.authentication.socialsignin;

import androidx.lifecycle.ViewModelProvider;

import com.evsanor.pressreader.android.navigation.NavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SocialSignInFragment_MembersInjector implements MembersInjector<SocialSignInFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  private final Provider<NavigationController> navigationControllerProvider;

  public SocialSignInFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<NavigationController> navigationControllerProvider) {
    this.viewModelProvider = viewModelProvider;
    this.navigationControllerProvider = navigationControllerProvider;
  }

  public static MembersInjector<SocialSignInFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<NavigationController> navigationControllerProvider) {
    return new SocialSignInFragment_MembersInjector(viewModelProvider, navigationControllerProvider);
  }

  @Override
  public void injectMembers(SocialSignInFragment instance) {
    // The view-model factory is written before the navigation controller; if the second provider
    // throws, only the first field has been updated.
    injectViewModelProvider(instance, viewModelProvider.get());
    injectNavigationController(instance, navigationControllerProvider.get());
  }

  public static void injectViewModelProvider(SocialSignInFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    // No null check: whatever the caller passes, including null, replaces the current value.
    instance.viewModelProvider = viewModelProvider;
  }

  /**
   * Can be called alone to replace just the navigation controller on a fragment.
   */
  public static void injectNavigationController(SocialSignInFragment instance,
      NavigationController navigationController) {
    instance.navigationController = navigationController;
  }
}
