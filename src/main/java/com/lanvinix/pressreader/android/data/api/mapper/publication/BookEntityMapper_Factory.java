/*
 * Creates BookEntityMapper objects with no dependencies; create hands out one shared factory kept
 * in a lazily loaded nested class, while get and newInstance build a new mapper on every call.
 */
package com.lanvinix.pressreader.android.data.api.mapper.publication;

import dagger.internal.Factory;

public final class BookEntityMapper_Factory implements Factory<BookEntityMapper> {
  @Override
  public BookEntityMapper get() {
    return newInstance();
  }

  public static BookEntityMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BookEntityMapper newInstance() {
    return new BookEntityMapper();
  }

  private static final class InstanceHolder {
    private static final BookEntityMapper_Factory INSTANCE = new BookEntityMapper_Factory();
  }
}
