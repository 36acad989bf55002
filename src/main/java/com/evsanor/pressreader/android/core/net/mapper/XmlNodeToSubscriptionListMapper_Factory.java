/*
 * Dagger factory for a mapper without dependencies. The factory is a lazily created singleton, and
 * the mappers it produces are not shared.
 */
package com.evsanor.pressreader.android.core.net.mapper;

import dagger.internal.Factory;

public final class XmlNodeToSubscriptionListMapper_Factory implements Factory<XmlNodeToSubscriptionListMapper> {
  @Override
  public XmlNodeToSubscriptionListMapper get() {
    return newInstance();
  }

  public static XmlNodeToSubscriptionListMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static XmlNodeToSubscriptionListMapper newInstance() {
    return new XmlNodeToSubscriptionListMapper();
  }

  /**
   * The holder is initialized by the JVM on the first create call, so construction runs exactly
   * once.
   */
  private static final class InstanceHolder {
    private static final XmlNodeToSubscriptionListMapper_Factory INSTANCE = new XmlNodeToSubscriptionListMapper_Factory();
  }
}
