/*
 * Supplies the FavoriteDao binding: get() obtains the CatalogDatabase from its provider and asks
 * the module for the DAO, which must not be null.
 */
package com.lanvinix.pressreader.android.di;

import com.lanvinix.pressreader.android.data.database.CatalogDatabase;
import com.lanvinix.pressreader.android.data.database.dao.FavoriteDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Delegates to the module's provideFavoriteDao, reading the DAO from the database its provider gives.
 */
public final class DatabaseModule_ProvideFavoriteDaoFactory implements Factory<FavoriteDao> {
  private final DatabaseModule module;

  private final Provider<CatalogDatabase> dbProvider;

  public DatabaseModule_ProvideFavoriteDaoFactory(DatabaseModule module,
      Provider<CatalogDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public FavoriteDao get() {
    // Each call asks dbProvider for the database again; whether that is the same database object
    // is the provider's concern, not this factory's.
    return provideFavoriteDao(module, dbProvider.get());
  }

  public static DatabaseModule_ProvideFavoriteDaoFactory create(DatabaseModule module,
      Provider<CatalogDatabase> dbProvider) {
    return new DatabaseModule_ProvideFavoriteDaoFactory(module, dbProvider);
  }

  public static FavoriteDao provideFavoriteDao(DatabaseModule instance, CatalogDatabase db) {
    // A null DAO from the module is turned into a NullPointerException here instead of being
    // injected.
    return Preconditions.checkNotNullFromProvides(instance.provideFavoriteDao(db));
  }
}
