/*
 * Hands out fresh IssueAccessDataRepository objects, which need no dependencies; the factory
 * itself is one shared instance, created lazily the first time create() touches InstanceHolder.
 */
package com.lanvinix.pressreader.android.data.repository;

import dagger.internal.Factory;

public final class IssueAccessDataRepository_Factory implements Factory<IssueAccessDataRepository> {
  @Override
  public IssueAccessDataRepository get() {
    return newInstance();
  }

  public static IssueAccessDataRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static IssueAccessDataRepository newInstance() {
    return new IssueAccessDataRepository();
  }

  private static final class InstanceHolder {
    private static final IssueAccessDataRepository_Factory INSTANCE = new IssueAccessDataRepository_Factory();
  }
}
