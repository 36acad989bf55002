/*
 * Supplies a SharingUseCase to Dagger from SharingModule, passing it an AppConfiguration resolved
 * from a provider. Unlike the ServiceModule factories beside it, it delegates to SharingModule.
 */
package com.evsanor.pressreader.android.di;

import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.sharing.SharingUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharingModule_SharingUseCaseFactory implements Factory<SharingUseCase> {
  private final SharingModule module;

  private final Provider<AppConfiguration> appConfigurationProvider;

  public SharingModule_SharingUseCaseFactory(SharingModule module,
      Provider<AppConfiguration> appConfigurationProvider) {
    this.module = module;
    this.appConfigurationProvider = appConfigurationProvider;
  }

  @Override
  public SharingUseCase get() {
    // Configuration is resolved on each get() and the module builds a use case from it each time,
    // with no result kept here.
    return sharingUseCase(module, appConfigurationProvider.get());
  }

  public static SharingModule_SharingUseCaseFactory create(SharingModule module,
      Provider<AppConfiguration> appConfigurationProvider) {
    return new SharingModule_SharingUseCaseFactory(module, appConfigurationProvider);
  }

  public static SharingUseCase sharingUseCase(SharingModule module,
      AppConfiguration appConfiguration) {
    // A null use case from the module raises NullPointerException here rather than at the
    // injection point.
    return Preconditions.checkNotNullFromProvides(module.sharingUseCase(appConfiguration));
  }
}
