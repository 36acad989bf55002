/*
 * Dagger factory that builds a UserDataSource from two injected dependencies, a DqRequestHelper
 * and a GeneralAppInfo, each supplied by its own Provider.
 */
package com.evsanor.pressreader.android.core.net.datasource;

import com.evsanor.pressreader.android.network.config.GeneralAppInfo;
import com.evsanor.pressreader.android.network.requesthelper.DqRequestHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserDataSource_Factory implements Factory<UserDataSource> {
  private final Provider<DqRequestHelper> requestHelperProvider;

  private final Provider<GeneralAppInfo> generalInfoProvider;

  public UserDataSource_Factory(
      Provider<DqRequestHelper> requestHelperProvider,
      Provider<GeneralAppInfo> generalInfoProvider) {
    this.requestHelperProvider = requestHelperProvider;
    this.generalInfoProvider = generalInfoProvider;
  }

  @Override
  public UserDataSource get() {
    // Both providers are resolved on every get(), the request helper first, and the results are
    // passed to the constructor in that same order. The factory caches nothing, so repeated calls
    // create separate UserDataSource objects.
    return newInstance(requestHelperProvider.get(), generalInfoProvider.get());
  }

  public static UserDataSource_Factory create(
      Provider<DqRequestHelper> requestHelperProvider,
      Provider<GeneralAppInfo> generalInfoProvider) {
    return new UserDataSource_Factory(requestHelperProvider, generalInfoProvider);
  }

  /**
   * Builds the data source from instances the caller already holds. The argument order matches the
   * UserDataSource constructor.
   */
  public static UserDataSource newInstance(
      DqRequestHelper requestHelper, GeneralAppInfo generalInfo) {
    return new UserDataSource(requestHelper, generalInfo);
  }
}
