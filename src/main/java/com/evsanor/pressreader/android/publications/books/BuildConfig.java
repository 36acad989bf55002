package com.evsanor.pressreader.android.publications.books;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.evsanor.pressreader.android.publications.books";
  public static final String BUILD_TYPE = "release";
  public static final String BOOK_MASTER_KEY = "BOOK_MASTER_KEY_PLACEHOLDER";
}
