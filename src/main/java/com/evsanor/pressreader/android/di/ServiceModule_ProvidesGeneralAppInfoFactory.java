/*
 * Supplies GeneralAppInfo to Dagger straight from ServiceModule, with no other dependency, so the
 * factory holds only the module. The result is one input to the DqRequestHelper that ServiceModule
 * builds.
 */
package com.evsanor.pressreader.android.di;

import com.evsanor.pressreader.android.network.config.GeneralAppInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModule_ProvidesGeneralAppInfoFactory implements Factory<GeneralAppInfo> {
  private final ServiceModule module;

  public ServiceModule_ProvidesGeneralAppInfoFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public GeneralAppInfo get() {
    // Each call reaches the module method again, and a null return throws NullPointerException in
    // the static helper.
    return providesGeneralAppInfo(module);
  }

  public static ServiceModule_ProvidesGeneralAppInfoFactory create(ServiceModule module) {
    return new ServiceModule_ProvidesGeneralAppInfoFactory(module);
  }

  public static GeneralAppInfo providesGeneralAppInfo(ServiceModule module) {
    return Preconditions.checkNotNullFromProvides(module.providesGeneralAppInfo());
  }
}
