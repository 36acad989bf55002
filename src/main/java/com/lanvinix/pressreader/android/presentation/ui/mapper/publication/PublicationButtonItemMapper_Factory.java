/*
 * Produces PublicationButtonItemMapper instances for Dagger without any inputs; get() delegates to
 * newInstance(), which constructs a new mapper each time.
 */
package com.lanvinix.pressreader.android.presentation.ui.mapper.publication;

import dagger.internal.Factory;

public final class PublicationButtonItemMapper_Factory implements Factory<PublicationButtonItemMapper> {
  @Override
  public PublicationButtonItemMapper get() {
    return newInstance();
  }

  public static PublicationButtonItemMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PublicationButtonItemMapper newInstance() {
    return new PublicationButtonItemMapper();
  }

  /**
   * Lazy holder idiom: the shared factory is built on the first use of create(), and JVM class
   * initialization makes that happen only once.
   */
  private static final class InstanceHolder {
    private static final PublicationButtonItemMapper_Factory INSTANCE = new PublicationButtonItemMapper_Factory();
  }
}
