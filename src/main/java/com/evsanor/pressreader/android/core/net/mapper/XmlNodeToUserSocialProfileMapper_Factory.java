/*
 * Dagger factory for a mapper taking no arguments. The factory itself is a shared singleton
 * reached through create, but each get produces a distinct mapper.
 */
package com.evsanor.pressreader.android.core.net.mapper;

import dagger.internal.Factory;

public final class XmlNodeToUserSocialProfileMapper_Factory implements Factory<XmlNodeToUserSocialProfileMapper> {
  @Override
  public XmlNodeToUserSocialProfileMapper get() {
    return newInstance();
  }

  public static XmlNodeToUserSocialProfileMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static XmlNodeToUserSocialProfileMapper newInstance() {
    return new XmlNodeToUserSocialProfileMapper();
  }

  /**
   * Holder idiom: class initialization creates the factory once, on the first create call, without
   * explicit locking.
   */
  private static final class InstanceHolder {
    private static final XmlNodeToUserSocialProfileMapper_Factory INSTANCE = new XmlNodeToUserSocialProfileMapper_Factory();
  }
}
