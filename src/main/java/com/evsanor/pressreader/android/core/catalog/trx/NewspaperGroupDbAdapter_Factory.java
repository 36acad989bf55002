/*
 * Dagger Factory that builds a NewspaperGroupDbAdapter from a DatabaseHelper, either through
 * get(), which resolves the provider on each call, or through newInstance with a helper already in
 * hand.
 */
package com.evsanor.pressreader.android.core.catalog.trx;

import com.evsanor.pressreader.android.core.DatabaseHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewspaperGroupDbAdapter_Factory implements Factory<NewspaperGroupDbAdapter> {
  private final Provider<DatabaseHelper> databaseHelperProvider;

  public NewspaperGroupDbAdapter_Factory(Provider<DatabaseHelper> databaseHelperProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public NewspaperGroupDbAdapter get() {
    return newInstance(databaseHelperProvider.get());
  }

  public static NewspaperGroupDbAdapter_Factory create(
      Provider<DatabaseHelper> databaseHelperProvider) {
    return new NewspaperGroupDbAdapter_Factory(databaseHelperProvider);
  }

  public static NewspaperGroupDbAdapter newInstance(DatabaseHelper databaseHelper) {
    return new NewspaperGroupDbAdapter(databaseHelper);
  }
}
