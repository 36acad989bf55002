/*
 * Supplies GetHotSpotStatusUseCase by constructing it around a HotzoneController pulled from the
 * provider. get defers the lookup until a use case is wanted, and newInstance holds the
 * constructor call for callers that already have a controller.
 */
package com.lanvinix.pressreader.android.domain.interactor;

import com.evsanor.pressreader.android.core.hotzone.HotzoneController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetHotSpotStatusUseCase_Factory implements Factory<GetHotSpotStatusUseCase> {
  private final Provider<HotzoneController> hotzoneControllerProvider;

  public GetHotSpotStatusUseCase_Factory(Provider<HotzoneController> hotzoneControllerProvider) {
    this.hotzoneControllerProvider = hotzoneControllerProvider;
  }

  @Override
  public GetHotSpotStatusUseCase get() {
    // One controller lookup per call. Whether successive use cases share a controller depends on
    // how the provider is bound.
    return newInstance(hotzoneControllerProvider.get());
  }

  public static GetHotSpotStatusUseCase_Factory create(Provider<HotzoneController> hotzoneControllerProvider) {
    return new GetHotSpotStatusUseCase_Factory(hotzoneControllerProvider);
  }

  public static GetHotSpotStatusUseCase newInstance(HotzoneController hotzoneController) {
    return new GetHotSpotStatusUseCase(hotzoneController);
  }
}
