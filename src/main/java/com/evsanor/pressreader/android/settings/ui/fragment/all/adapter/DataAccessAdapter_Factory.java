/*
 * Dagger factory that creates a new DataAccessAdapter on each get() call, taking the Context from
 * the supplied provider at that moment. The static newInstance builds one directly from a Context
 * the caller already has.
 */
package com.evsanor.pressreader.android.settings.ui.fragment.all.adapter;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataAccessAdapter_Factory implements Factory<DataAccessAdapter> {
  private final Provider<Context> contextProvider;

  public DataAccessAdapter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DataAccessAdapter get() {
    return newInstance(contextProvider.get());
  }

  public static DataAccessAdapter_Factory create(Provider<Context> contextProvider) {
    return new DataAccessAdapter_Factory(contextProvider);
  }

  public static DataAccessAdapter newInstance(Context context) {
    return new DataAccessAdapter(context);
  }
}
