/*
 * Dagger factory for a mapper with no constructor arguments. One shared factory object serves all
 * callers through create, and every get yields a separate mapper.
 */
package com.evsanor.pressreader.android.core.net.mapper;

import dagger.internal.Factory;

public final class XmlNodeToUpdateAccountStatusCCMapper_Factory implements Factory<XmlNodeToUpdateAccountStatusCCMapper> {
  @Override
  public XmlNodeToUpdateAccountStatusCCMapper get() {
    return newInstance();
  }

  public static XmlNodeToUpdateAccountStatusCCMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static XmlNodeToUpdateAccountStatusCCMapper newInstance() {
    return new XmlNodeToUpdateAccountStatusCCMapper();
  }

  /**
   * Loading this nested class on first use of INSTANCE defers creation and gives one-time,
   * thread-safe setup.
   */
  private static final class InstanceHolder {
    private static final XmlNodeToUpdateAccountStatusCCMapper_Factory INSTANCE = new XmlNodeToUpdateAccountStatusCCMapper_Factory();
  }
}
