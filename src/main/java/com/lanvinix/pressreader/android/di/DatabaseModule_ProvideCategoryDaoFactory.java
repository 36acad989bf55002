/*
 * Supplies the CategoryDao binding by first resolving the database and then running the module
 * method through a non-null check.
 */
package com.lanvinix.pressreader.android.di;

import com.lanvinix.pressreader.android.data.database.CatalogDatabase;
import com.lanvinix.pressreader.android.data.database.dao.CategoryDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Delegates to the module's provideCategoryDao, reading the DAO from the database its provider gives.
 */
public final class DatabaseModule_ProvideCategoryDaoFactory implements Factory<CategoryDao> {
  private final DatabaseModule module;

  private final Provider<CatalogDatabase> dbProvider;

  public DatabaseModule_ProvideCategoryDaoFactory(DatabaseModule module,
      Provider<CatalogDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public CategoryDao get() {
    // The database is resolved on each call and nothing is cached here, so any sharing of the
    // database or DAO comes from that provider and the module.
    return provideCategoryDao(module, dbProvider.get());
  }

  public static DatabaseModule_ProvideCategoryDaoFactory create(DatabaseModule module,
      Provider<CatalogDatabase> dbProvider) {
    return new DatabaseModule_ProvideCategoryDaoFactory(module, dbProvider);
  }

  public static CategoryDao provideCategoryDao(DatabaseModule instance, CatalogDatabase db) {
    // Throws a NullPointerException when the module returns null, so a missing DAO shows up at
    // injection time.
    return Preconditions.checkNotNullFromProvides(instance.provideCategoryDao(db));
  }
}
