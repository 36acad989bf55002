/*
 * Supplies NewspapersToCountriesDbAdapter for dependency injection; since the adapter needs no
 * arguments, a single lazily held factory instance creates each adapter with a direct constructor
 * call.
 */
package com.evsanor.pressreader.android.core.catalog.trx;

import dagger.internal.Factory;

public final class NewspapersToCountriesDbAdapter_Factory implements Factory<NewspapersToCountriesDbAdapter> {
  @Override
  public NewspapersToCountriesDbAdapter get() {
    return newInstance();
  }

  public static NewspapersToCountriesDbAdapter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NewspapersToCountriesDbAdapter newInstance() {
    return new NewspapersToCountriesDbAdapter();
  }

  private static final class InstanceHolder {
    private static final NewspapersToCountriesDbAdapter_Factory INSTANCE = new NewspapersToCountriesDbAdapter_Factory();
  }
}
