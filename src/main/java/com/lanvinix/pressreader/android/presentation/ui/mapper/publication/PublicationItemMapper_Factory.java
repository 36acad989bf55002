/*
 * Builds PublicationItemMapper instances for Dagger. The mapper needs nothing, so the factory
 * holds no state; one copy from create() serves every caller, and each get() returns a new mapper.
 */
package com.lanvinix.pressreader.android.presentation.ui.mapper.publication;

import dagger.internal.Factory;

public final class PublicationItemMapper_Factory implements Factory<PublicationItemMapper> {
  @Override
  public PublicationItemMapper get() {
    return newInstance();
  }

  public static PublicationItemMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PublicationItemMapper newInstance() {
    return new PublicationItemMapper();
  }

  private static final class InstanceHolder {
    private static final PublicationItemMapper_Factory INSTANCE = new PublicationItemMapper_Factory();
  }
}
