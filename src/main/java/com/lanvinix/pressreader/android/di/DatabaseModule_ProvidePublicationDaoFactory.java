/*
 * Supplies PublicationDao to the dependency graph through three entry points: get for lookups via
 * providers, create for building the factory, and the static providePublicationDao for callers
 * that already hold a database. Every path ends in the same null check.
 */
package com.lanvinix.pressreader.android.di;

import com.lanvinix.pressreader.android.data.database.CatalogDatabase;
import com.lanvinix.pressreader.android.data.database.dao.PublicationDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Delegates to the module's providePublicationDao, reading the DAO from the database its provider gives.
 */
public final class DatabaseModule_ProvidePublicationDaoFactory implements Factory<PublicationDao> {
  private final DatabaseModule module;

  /**
   * The database is requested from this provider on each get, not when the factory is built.
   * Whether successive calls see one database depends on how the provider is bound.
   */
  private final Provider<CatalogDatabase> dbProvider;

  public DatabaseModule_ProvidePublicationDaoFactory(DatabaseModule module,
      Provider<CatalogDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public PublicationDao get() {
    return providePublicationDao(module, dbProvider.get());
  }

  public static DatabaseModule_ProvidePublicationDaoFactory create(DatabaseModule module,
      Provider<CatalogDatabase> dbProvider) {
    return new DatabaseModule_ProvidePublicationDaoFactory(module, dbProvider);
  }

  public static PublicationDao providePublicationDao(DatabaseModule instance, CatalogDatabase db) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so no
    // caller ever receives a null DAO from here.
    return Preconditions.checkNotNullFromProvides(instance.providePublicationDao(db));
  }
}
