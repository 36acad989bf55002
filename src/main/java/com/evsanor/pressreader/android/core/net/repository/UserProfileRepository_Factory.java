/*
 * Dagger factory that assembles a UserProfileRepository from five providers: a user data source, a
 * response cache, and three XML mappers that produce a social profile, a sparse-array profile and
 * an account-status update. create only stores the providers. get resolves them in constructor
 * order and delegates to newInstance, which calls the repository constructor. The positional order
 * must stay in sync across the factory constructor, create, get and newInstance; since the types
 * differ, a mismatch is a compile error.
 */
package com.evsanor.pressreader.android.core.net.repository;

import com.evsanor.pressreader.android.core.net.datasource.UserDataSource;
import com.evsanor.pressreader.android.core.net.datasource.cache.DqResponseCache;
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToUpdateAccountStatusCCMapper;
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToUserProfileSparseArray;
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToUserSocialProfileMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserProfileRepository_Factory implements Factory<UserProfileRepository> {
  private final Provider<UserDataSource> dqDataSourceProvider;

  /**
   * Named as a cache data source but typed DqResponseCache; it becomes the repository's second
   * constructor argument.
   */
  private final Provider<DqResponseCache> cacheDataSourceProvider;

  /**
   * The three mapper providers fill the last three constructor slots in the order declared here.
   */
  private final Provider<XmlNodeToUserSocialProfileMapper> mapperToProfileProvider;

  private final Provider<XmlNodeToUserProfileSparseArray> mapperToSparseArrayProvider;

  private final Provider<XmlNodeToUpdateAccountStatusCCMapper> mapperUpdateCCDataProvider;

  public UserProfileRepository_Factory(Provider<UserDataSource> dqDataSourceProvider,
      Provider<DqResponseCache> cacheDataSourceProvider,
      Provider<XmlNodeToUserSocialProfileMapper> mapperToProfileProvider,
      Provider<XmlNodeToUserProfileSparseArray> mapperToSparseArrayProvider,
      Provider<XmlNodeToUpdateAccountStatusCCMapper> mapperUpdateCCDataProvider) {
    this.dqDataSourceProvider = dqDataSourceProvider;
    this.cacheDataSourceProvider = cacheDataSourceProvider;
    this.mapperToProfileProvider = mapperToProfileProvider;
    this.mapperToSparseArrayProvider = mapperToSparseArrayProvider;
    this.mapperUpdateCCDataProvider = mapperUpdateCCDataProvider;
  }

  @Override
  public UserProfileRepository get() {
    // Each get call reads all five providers and yields a new repository, so none is reused across
    // calls at this level.
    return newInstance(dqDataSourceProvider.get(), cacheDataSourceProvider.get(), mapperToProfileProvider.get(), mapperToSparseArrayProvider.get(), mapperUpdateCCDataProvider.get());
  }

  /**
   * Returns a new factory per call, holding the same provider references that were passed in.
   */
  public static UserProfileRepository_Factory create(
      Provider<UserDataSource> dqDataSourceProvider,
      Provider<DqResponseCache> cacheDataSourceProvider,
      Provider<XmlNodeToUserSocialProfileMapper> mapperToProfileProvider,
      Provider<XmlNodeToUserProfileSparseArray> mapperToSparseArrayProvider,
      Provider<XmlNodeToUpdateAccountStatusCCMapper> mapperUpdateCCDataProvider) {
    return new UserProfileRepository_Factory(dqDataSourceProvider, cacheDataSourceProvider, mapperToProfileProvider, mapperToSparseArrayProvider, mapperUpdateCCDataProvider);
  }

  /**
   * Direct construction without providers, passing the arguments straight to the repository
   * constructor in the same order.
   */
  public static UserProfileRepository newInstance(UserDataSource dqDataSource,
      DqResponseCache cacheDataSource, XmlNodeToUserSocialProfileMapper mapperToProfile,
      XmlNodeToUserProfileSparseArray mapperToSparseArray,
      XmlNodeToUpdateAccountStatusCCMapper mapperUpdateCCData) {
    return new UserProfileRepository(dqDataSource, cacheDataSource, mapperToProfile, mapperToSparseArray, mapperUpdateCCData);
  }
}
