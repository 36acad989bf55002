/*
 * Dagger factory for a dependency-free mapper. create always hands back the same factory instance,
 * but get and newInstance construct a new mapper each time.
 */
package com.evsanor.pressreader.android.core.net.mapper;

import dagger.internal.Factory;

public final class XmlNodeToIssueAccessStatusMapper_Factory implements Factory<XmlNodeToIssueAccessStatusMapper> {
  @Override
  public XmlNodeToIssueAccessStatusMapper get() {
    return newInstance();
  }

  public static XmlNodeToIssueAccessStatusMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static XmlNodeToIssueAccessStatusMapper newInstance() {
    return new XmlNodeToIssueAccessStatusMapper();
  }

  /**
   * Relies on class loading to build the single factory lazily and thread-safely.
   */
  private static final class InstanceHolder {
    private static final XmlNodeToIssueAccessStatusMapper_Factory INSTANCE = new XmlNodeToIssueAccessStatusMapper_Factory();
  }
}
