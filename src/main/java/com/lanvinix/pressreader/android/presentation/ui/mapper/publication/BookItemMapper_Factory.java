/*
 * Dagger factory for BookItemMapper, which has no dependencies. Each get() call builds a fresh
 * mapper, and create() hands out the same factory object every time.
 */
package com.lanvinix.pressreader.android.presentation.ui.mapper.publication;

import dagger.internal.Factory;

public final class BookItemMapper_Factory implements Factory<BookItemMapper> {
  @Override
  public BookItemMapper get() {
    return newInstance();
  }

  public static BookItemMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BookItemMapper newInstance() {
    return new BookItemMapper();
  }

  private static final class InstanceHolder {
    private static final BookItemMapper_Factory INSTANCE = new BookItemMapper_Factory();
  }
}
