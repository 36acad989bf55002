/*
 * Supplies GetCatalogSettingsUseCase, which has no dependencies. One shared factory therefore
 * serves every request, while get still constructs a new use case on each call.
 */
package com.lanvinix.pressreader.android.domain.interactor;

import dagger.internal.Factory;

public final class GetCatalogSettingsUseCase_Factory implements Factory<GetCatalogSettingsUseCase> {
  @Override
  public GetCatalogSettingsUseCase get() {
    return newInstance();
  }

  public static GetCatalogSettingsUseCase_Factory create() {
    // Returns the holder's single instance. The JVM initialises the holder class once, on first
    // use.
    return InstanceHolder.INSTANCE;
  }

  public static GetCatalogSettingsUseCase newInstance() {
    return new GetCatalogSettingsUseCase();
  }

  private static final class InstanceHolder {
    private static final GetCatalogSettingsUseCase_Factory INSTANCE = new GetCatalogSettingsUseCase_Factory();
  }
}
