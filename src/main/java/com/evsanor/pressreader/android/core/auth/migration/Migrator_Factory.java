/*
 * Supplies Migrator instances as a Dagger Factory: create() returns one shared factory held in a
 * lazily loaded holder class, while get() builds a fresh Migrator on every call.
 */
package com.evsanor.pressreader.android.core.auth.migration;

import dagger.internal.Factory;

public final class Migrator_Factory implements Factory<Migrator> {
  @Override
  public Migrator get() {
    return newInstance();
  }

  public static Migrator_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Migrator newInstance() {
    return new Migrator();
  }

  private static final class InstanceHolder {
    private static final Migrator_Factory INSTANCE = new Migrator_Factory();
  }
}
