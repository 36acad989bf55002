/*
 * Dagger factory for a mapper that needs no dependencies. Each get builds a fresh mapper, while
 * create returns one shared factory.
 */
package com.evsanor.pressreader.android.core.net.mapper;

import dagger.internal.Factory;

public final class XmlNodeToGetIssuesMapper_Factory implements Factory<XmlNodeToGetIssuesMapper> {
  @Override
  public XmlNodeToGetIssuesMapper get() {
    return newInstance();
  }

  public static XmlNodeToGetIssuesMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static XmlNodeToGetIssuesMapper newInstance() {
    return new XmlNodeToGetIssuesMapper();
  }

  /**
   * Lazy holder: the factory is created only when create first runs, and the JVM's class
   * initialization ensures this happens once.
   */
  private static final class InstanceHolder {
    private static final XmlNodeToGetIssuesMapper_Factory INSTANCE = new XmlNodeToGetIssuesMapper_Factory();
  }
}
