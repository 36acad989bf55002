/*
 * Supplies HotzoneDataRepository objects for Dagger, each wrapping the HotzoneController that the
 * stored provider returns at the moment get is called.
 */
package com.evsanor.pressreader.android.settings.repository;

import com.evsanor.pressreader.android.core.hotzone.HotzoneController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HotzoneDataRepository_Factory implements Factory<HotzoneDataRepository> {
  private final Provider<HotzoneController> hotzoneControllerProvider;

  public HotzoneDataRepository_Factory(Provider<HotzoneController> hotzoneControllerProvider) {
    this.hotzoneControllerProvider = hotzoneControllerProvider;
  }

  @Override
  public HotzoneDataRepository get() {
    // The controller is fetched on every call, not at construction, so the provider's scoping
    // decides whether repositories share one controller.
    return newInstance(hotzoneControllerProvider.get());
  }

  public static HotzoneDataRepository_Factory create(
      Provider<HotzoneController> hotzoneControllerProvider) {
    return new HotzoneDataRepository_Factory(hotzoneControllerProvider);
  }

  public static HotzoneDataRepository newInstance(HotzoneController hotzoneController) {
    return new HotzoneDataRepository(hotzoneController);
  }
}
