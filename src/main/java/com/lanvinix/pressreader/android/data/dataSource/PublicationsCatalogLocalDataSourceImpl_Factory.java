/*
 * Builds PublicationsCatalogLocalDataSourceImpl objects from three DAO Providers for
 * PublicationDao, CategoryDao and RecentlyReadDao. The providers are stored at construction and
 * each is resolved again whenever get runs, so this factory owns no DAO itself.
 */
package com.lanvinix.pressreader.android.data.dataSource;

import com.lanvinix.pressreader.android.data.database.dao.CategoryDao;
import com.lanvinix.pressreader.android.data.database.dao.PublicationDao;
import com.lanvinix.pressreader.android.data.database.dao.RecentlyReadDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PublicationsCatalogLocalDataSourceImpl_Factory implements Factory<PublicationsCatalogLocalDataSourceImpl> {
  private final Provider<PublicationDao> publicationDaoProvider;

  private final Provider<CategoryDao> categoryDaoProvider;

  /**
   * Holds the RecentlyReadDao provider; it is the third argument everywhere, after the publication
   * and category providers.
   */
  private final Provider<RecentlyReadDao> recentlyReadDtoProvider;

  public PublicationsCatalogLocalDataSourceImpl_Factory(Provider<PublicationDao> publicationDaoProvider,
      Provider<CategoryDao> categoryDaoProvider,
      Provider<RecentlyReadDao> recentlyReadDtoProvider) {
    this.publicationDaoProvider = publicationDaoProvider;
    this.categoryDaoProvider = categoryDaoProvider;
    this.recentlyReadDtoProvider = recentlyReadDtoProvider;
  }

  @Override
  public PublicationsCatalogLocalDataSourceImpl get() {
    // The arguments are evaluated left to right, publication DAO first, and each call constructs a
    // new data source.
    return newInstance(publicationDaoProvider.get(), categoryDaoProvider.get(), recentlyReadDtoProvider.get());
  }

  public static PublicationsCatalogLocalDataSourceImpl_Factory create(Provider<PublicationDao> publicationDaoProvider,
      Provider<CategoryDao> categoryDaoProvider,
      Provider<RecentlyReadDao> recentlyReadDtoProvider) {
    return new PublicationsCatalogLocalDataSourceImpl_Factory(publicationDaoProvider, categoryDaoProvider, recentlyReadDtoProvider);
  }

  /**
   * Takes the three DAOs in the same order as the data source constructor and skips the providers
   * entirely.
   */
  public static PublicationsCatalogLocalDataSourceImpl newInstance(PublicationDao publicationDao, CategoryDao categoryDao, RecentlyReadDao recentlyReadDto) {
    return new PublicationsCatalogLocalDataSourceImpl(publicationDao, categoryDao, recentlyReadDto);
  }
}
