package com.lanvinix.pressreader.android.di;

import android.content.Context;
import com.lanvinix.pressreader.android.data.database.CatalogDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Delegates to the module's provideDatabase with the context taken from its provider; the component wraps it in DoubleCheck, so one database is built per component.
 */
public final class DatabaseModule_ProvideDatabaseFactory implements Factory<CatalogDatabase> {
  private final DatabaseModule module;

  private final Provider<Context> contextProvider;

  public DatabaseModule_ProvideDatabaseFactory(DatabaseModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CatalogDatabase get() {
    // The context is taken from contextProvider on each call. A direct get() calls provideDatabase
    // again, because this class holds no database.
    return provideDatabase(module, contextProvider.get());
  }

  public static DatabaseModule_ProvideDatabaseFactory create(DatabaseModule module,
      Provider<Context> contextProvider) {
    return new DatabaseModule_ProvideDatabaseFactory(module, contextProvider);
  }

  public static CatalogDatabase provideDatabase(DatabaseModule instance, Context context) {
    // If provideDatabase returns null, NullPointerException is thrown here, so DAO factories built
    // on this binding do not receive a null database.
    return Preconditions.checkNotNullFromProvides(instance.provideDatabase(context));
  }
}
