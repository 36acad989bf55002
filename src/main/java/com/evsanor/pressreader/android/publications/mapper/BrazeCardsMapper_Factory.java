/*
 * Supplies BrazeCardsMapper objects through Dagger's Factory interface, building each with the
 * no-argument constructor from one shared, stateless factory.
 */
package com.evsanor.pressreader.android.publications.mapper;

import dagger.internal.Factory;

public final class BrazeCardsMapper_Factory implements Factory<BrazeCardsMapper> {
  @Override
  public BrazeCardsMapper get() {
    return newInstance();
  }

  public static BrazeCardsMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BrazeCardsMapper newInstance() {
    return new BrazeCardsMapper();
  }

  /**
   * The JVM initializes this holder only when INSTANCE is first read, so the shared factory is
   * created lazily and only once.
   */
  private static final class InstanceHolder {
    private static final BrazeCardsMapper_Factory INSTANCE = new BrazeCardsMapper_Factory();
  }
}
