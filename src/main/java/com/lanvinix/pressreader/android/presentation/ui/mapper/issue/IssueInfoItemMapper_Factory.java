/*
 * Supplies IssueInfoItemMapper objects to Dagger. The mapper takes no arguments, so get() and
 * newInstance() build a new one on each call, while create() returns one shared factory.
 */
package com.lanvinix.pressreader.android.presentation.ui.mapper.issue;

import dagger.internal.Factory;

public final class IssueInfoItemMapper_Factory implements Factory<IssueInfoItemMapper> {
  @Override
  public IssueInfoItemMapper get() {
    return newInstance();
  }

  public static IssueInfoItemMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static IssueInfoItemMapper newInstance() {
    return new IssueInfoItemMapper();
  }

  private static final class InstanceHolder {
    private static final IssueInfoItemMapper_Factory INSTANCE = new IssueInfoItemMapper_Factory();
  }
}
