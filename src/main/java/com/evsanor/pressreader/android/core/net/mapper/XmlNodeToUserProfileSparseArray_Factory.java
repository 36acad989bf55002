/*
 * Dagger factory for a dependency-free mapper. create returns a single lazily built factory, and
 * get calls newInstance, which constructs a new mapper each time.
 */
package com.evsanor.pressreader.android.core.net.mapper;

import dagger.internal.Factory;

public final class XmlNodeToUserProfileSparseArray_Factory implements Factory<XmlNodeToUserProfileSparseArray> {
  @Override
  public XmlNodeToUserProfileSparseArray get() {
    return newInstance();
  }

  public static XmlNodeToUserProfileSparseArray_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static XmlNodeToUserProfileSparseArray newInstance() {
    return new XmlNodeToUserProfileSparseArray();
  }

  /**
   * The JVM initializes this holder only when INSTANCE is first read, so exactly one factory
   * exists.
   */
  private static final class InstanceHolder {
    private static final XmlNodeToUserProfileSparseArray_Factory INSTANCE = new XmlNodeToUserProfileSparseArray_Factory();
  }
}
