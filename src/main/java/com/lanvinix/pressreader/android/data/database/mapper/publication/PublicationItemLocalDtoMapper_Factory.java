/*
 * Supplies PublicationItemLocalDtoMapper objects to Dagger, including the providers the catalog
 * repository factories take; create() returns one shared factory, and get() makes a separate
 * mapper on each call.
 */
package com.lanvinix.pressreader.android.data.database.mapper.publication;

import dagger.internal.Factory;

public final class PublicationItemLocalDtoMapper_Factory implements Factory<PublicationItemLocalDtoMapper> {
  @Override
  public PublicationItemLocalDtoMapper get() {
    return newInstance();
  }

  public static PublicationItemLocalDtoMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PublicationItemLocalDtoMapper newInstance() {
    return new PublicationItemLocalDtoMapper();
  }

  private static final class InstanceHolder {
    private static final PublicationItemLocalDtoMapper_Factory INSTANCE = new PublicationItemLocalDtoMapper_Factory();
  }
}
