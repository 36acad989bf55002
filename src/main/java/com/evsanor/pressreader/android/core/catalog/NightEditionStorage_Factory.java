/*
 * Dagger factory that builds a NightEditionStorage from a Context and a Gson instance, each
 * obtained from its own Provider. create wraps the two providers, and get fetches one value from
 * each on every call, context first and then Gson. newInstance passes them straight to the storage
 * constructor, so each get yields a new storage object.
 */
package com.evsanor.pressreader.android.core.catalog;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NightEditionStorage_Factory implements Factory<NightEditionStorage> {
  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  public NightEditionStorage_Factory(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public NightEditionStorage get() {
    return newInstance(contextProvider.get(), gsonProvider.get());
  }

  public static NightEditionStorage_Factory create(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    return new NightEditionStorage_Factory(contextProvider, gsonProvider);
  }

  public static NightEditionStorage newInstance(Context context, Gson gson) {
    return new NightEditionStorage(context, gson);
  }
}
