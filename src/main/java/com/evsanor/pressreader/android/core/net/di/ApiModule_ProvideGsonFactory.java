package com.evsanor.pressreader.android.core.net.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Delegates to the module's provideGson; each get call builds a new lenient Gson, which the
 * components keep as one instance through DoubleCheck.
 */
public final class ApiModule_ProvideGsonFactory implements Factory<Gson> {
  private final ApiModule module;

  public ApiModule_ProvideGsonFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static ApiModule_ProvideGsonFactory create(ApiModule module) {
    return new ApiModule_ProvideGsonFactory(module);
  }

  public static Gson provideGson(ApiModule instance) {
    // Fails with a NullPointerException if the module's provideGson returns null, so the graph
    // never holds a null Gson.
    return Preconditions.checkNotNullFromProvides(instance.provideGson());
  }
}
