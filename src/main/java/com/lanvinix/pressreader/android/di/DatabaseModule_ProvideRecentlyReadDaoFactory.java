/*
 * Supplies RecentlyReadDao to the dependency graph. get resolves the CatalogDatabase at call time
 * and routes it through the static provideRecentlyReadDao, which callers holding a database can
 * also use directly.
 */
package com.lanvinix.pressreader.android.di;

import com.lanvinix.pressreader.android.data.database.CatalogDatabase;
import com.lanvinix.pressreader.android.data.database.dao.RecentlyReadDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Delegates to the module's provideRecentlyReadDao, reading the DAO from the database its provider gives.
 */
public final class DatabaseModule_ProvideRecentlyReadDaoFactory implements Factory<RecentlyReadDao> {
  private final DatabaseModule module;

  /**
   * Resolved inside get only, so building this factory never opens or creates the database.
   */
  private final Provider<CatalogDatabase> dbProvider;

  public DatabaseModule_ProvideRecentlyReadDaoFactory(DatabaseModule module,
      Provider<CatalogDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public RecentlyReadDao get() {
    return provideRecentlyReadDao(module, dbProvider.get());
  }

  public static DatabaseModule_ProvideRecentlyReadDaoFactory create(DatabaseModule module,
      Provider<CatalogDatabase> dbProvider) {
    return new DatabaseModule_ProvideRecentlyReadDaoFactory(module, dbProvider);
  }

  public static RecentlyReadDao provideRecentlyReadDao(DatabaseModule instance, CatalogDatabase db) {
    // A null DAO from the module turns into a NullPointerException here instead of reaching
    // injection sites.
    return Preconditions.checkNotNullFromProvides(instance.provideRecentlyReadDao(db));
  }
}
