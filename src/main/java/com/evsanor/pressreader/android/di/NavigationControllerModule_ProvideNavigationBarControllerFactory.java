/*
 * Supplies a NavigationBarController from a NavigationControllerModule to the Dagger graph. Both
 * get() and the static provideNavigationBarController call the module's method and reject a null
 * result.
 */
package com.evsanor.pressreader.android.di;

import com.evsanor.pressreader.android.navigation.NavigationBarController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NavigationControllerModule_ProvideNavigationBarControllerFactory implements Factory<NavigationBarController> {
  private final NavigationControllerModule module;

  public NavigationControllerModule_ProvideNavigationBarControllerFactory(
      NavigationControllerModule module) {
    this.module = module;
  }

  @Override
  public NavigationBarController get() {
    // Nothing is cached here, so each get() calls the module method again.
    return provideNavigationBarController(module);
  }

  public static NavigationControllerModule_ProvideNavigationBarControllerFactory create(
      NavigationControllerModule module) {
    return new NavigationControllerModule_ProvideNavigationBarControllerFactory(module);
  }

  public static NavigationBarController provideNavigationBarController(
      NavigationControllerModule instance) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so callers
    // never receive null from this path.
    return Preconditions.checkNotNullFromProvides(instance.provideNavigationBarController());
  }
}
