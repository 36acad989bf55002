/*
 * Wraps a HotzoneController into a HotzoneRepository through
 * PublicationsModule.provideHotzoneRepository, resolving the controller and calling the module on
 * every get().
 */
package com.evsanor.pressreader.android.di;

import com.evsanor.pressreader.android.core.hotzone.HotzoneController;
import com.evsanor.pressreader.android.settings.repository.HotzoneRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PublicationsModule_ProvideHotzoneRepositoryFactory implements Factory<HotzoneRepository> {
  private final PublicationsModule module;

  /**
   * Its value is the single argument to the module method.
   */
  private final Provider<HotzoneController> hotspotControllerProvider;

  public PublicationsModule_ProvideHotzoneRepositoryFactory(PublicationsModule module,
      Provider<HotzoneController> hotspotControllerProvider) {
    this.module = module;
    this.hotspotControllerProvider = hotspotControllerProvider;
  }

  @Override
  public HotzoneRepository get() {
    // Whether this controller is the same object the co-branding and featured content factories
    // receive depends on how the shared provider is bound, not on this class.
    return provideHotzoneRepository(module, hotspotControllerProvider.get());
  }

  public static PublicationsModule_ProvideHotzoneRepositoryFactory create(
      PublicationsModule module, Provider<HotzoneController> hotspotControllerProvider) {
    return new PublicationsModule_ProvideHotzoneRepositoryFactory(module, hotspotControllerProvider);
  }

  public static HotzoneRepository provideHotzoneRepository(PublicationsModule instance,
      HotzoneController hotzoneController) {
    // NullPointerException if the module returns null, so the repository is never null when
    // injected.
    return Preconditions.checkNotNullFromProvides(instance.provideHotzoneRepository(hotzoneController));
  }
}
