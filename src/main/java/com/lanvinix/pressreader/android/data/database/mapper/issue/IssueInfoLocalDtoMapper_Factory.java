/*
 * Supplies IssueInfoLocalDtoMapper objects to Dagger: every create() call returns the same
 * factory, while get() and newInstance() build a new mapper each time from no inputs.
 */
package com.lanvinix.pressreader.android.data.database.mapper.issue;

import dagger.internal.Factory;

public final class IssueInfoLocalDtoMapper_Factory implements Factory<IssueInfoLocalDtoMapper> {
  @Override
  public IssueInfoLocalDtoMapper get() {
    return newInstance();
  }

  public static IssueInfoLocalDtoMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static IssueInfoLocalDtoMapper newInstance() {
    return new IssueInfoLocalDtoMapper();
  }

  private static final class InstanceHolder {
    private static final IssueInfoLocalDtoMapper_Factory INSTANCE = new IssueInfoLocalDtoMapper_Factory();
  }
}
