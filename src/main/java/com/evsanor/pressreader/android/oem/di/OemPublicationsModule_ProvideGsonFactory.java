/*
 * Obtains a Gson instance from an OemPublicationsModule: get calls the static provideGson, which
 * invokes the module's provideGson and checks the result with
 * Preconditions.checkNotNullFromProvides, throwing NullPointerException on null.
 */
package com.evsanor.pressreader.android.oem.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OemPublicationsModule_ProvideGsonFactory implements Factory<Gson> {
  private final OemPublicationsModule module;

  public OemPublicationsModule_ProvideGsonFactory(OemPublicationsModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    // The module method runs on every call.
    return provideGson(module);
  }

  public static OemPublicationsModule_ProvideGsonFactory create(OemPublicationsModule module) {
    return new OemPublicationsModule_ProvideGsonFactory(module);
  }

  public static Gson provideGson(OemPublicationsModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideGson());
  }
}
