/*
 * Supplies PublicationTopLevelFilterMapper, which has no dependencies. One shared factory is
 * reused for every request, and its get constructs a new mapper each call.
 */
package com.lanvinix.pressreader.android.presentation.ui.mapper;

import dagger.internal.Factory;

public final class PublicationTopLevelFilterMapper_Factory implements Factory<PublicationTopLevelFilterMapper> {
  @Override
  public PublicationTopLevelFilterMapper get() {
    return newInstance();
  }

  public static PublicationTopLevelFilterMapper_Factory create() {
    // Returns the single instance held by InstanceHolder, created on first access when the JVM
    // initialises that class.
    return InstanceHolder.INSTANCE;
  }

  public static PublicationTopLevelFilterMapper newInstance() {
    return new PublicationTopLevelFilterMapper();
  }

  private static final class InstanceHolder {
    private static final PublicationTopLevelFilterMapper_Factory INSTANCE = new PublicationTopLevelFilterMapper_Factory();
  }
}
