/*
 * Supplies a NavigationController from a NavigationControllerModule to the Dagger graph. The
 * instance get() and the static provideNavigationController share one path that rejects a null
 * result.
 */
package com.evsanor.pressreader.android.di;

import com.evsanor.pressreader.android.navigation.NavigationController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NavigationControllerModule_ProvideNavigationControllerFactory implements Factory<NavigationController> {
  private final NavigationControllerModule module;

  public NavigationControllerModule_ProvideNavigationControllerFactory(
      NavigationControllerModule module) {
    this.module = module;
  }

  @Override
  public NavigationController get() {
    // Each call asks the module again, and no value is kept between calls.
    return provideNavigationController(module);
  }

  public static NavigationControllerModule_ProvideNavigationControllerFactory create(
      NavigationControllerModule module) {
    return new NavigationControllerModule_ProvideNavigationControllerFactory(module);
  }

  public static NavigationController provideNavigationController(
      NavigationControllerModule instance) {
    // A null from the module's method raises NullPointerException through
    // checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideNavigationController());
  }
}
