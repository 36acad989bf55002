/*
 * Supplies NewspapersToCategoriesDbAdapter for dependency injection; the adapter takes no
 * dependencies, so one shared factory, created lazily by a nested holder class, builds every
 * instance with a plain constructor call.
 */
package com.evsanor.pressreader.android.core.catalog.trx;

import dagger.internal.Factory;

public final class NewspapersToCategoriesDbAdapter_Factory implements Factory<NewspapersToCategoriesDbAdapter> {
  @Override
  public NewspapersToCategoriesDbAdapter get() {
    return newInstance();
  }

  public static NewspapersToCategoriesDbAdapter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NewspapersToCategoriesDbAdapter newInstance() {
    return new NewspapersToCategoriesDbAdapter();
  }

  private static final class InstanceHolder {
    private static final NewspapersToCategoriesDbAdapter_Factory INSTANCE = new NewspapersToCategoriesDbAdapter_Factory();
  }
}
