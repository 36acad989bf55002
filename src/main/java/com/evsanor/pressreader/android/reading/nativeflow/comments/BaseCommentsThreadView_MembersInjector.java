/*
 * Implements Dagger's MembersInjector for BaseCommentsThreadView by writing the two injected
 * fields directly. create and the constructor store one Provider per field. injectMembers asks
 * each provider for a value and assigns it through the static inject methods. Those static methods
 * can also be called on their own to set a single field.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments;

import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.reading.nativeflow.dataservice.CommentDataService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseCommentsThreadView_MembersInjector
    implements MembersInjector<BaseCommentsThreadView> {
  /**
   * One provider per injected field; each is queried again on every injectMembers call.
   */
  private final Provider<CommentDataService> mCommentsServiceProvider;

  private final Provider<AppConfiguration> mAppConfigurationProvider;

  public BaseCommentsThreadView_MembersInjector(
      Provider<CommentDataService> mCommentsServiceProvider,
      Provider<AppConfiguration> mAppConfigurationProvider) {
    this.mCommentsServiceProvider = mCommentsServiceProvider;
    this.mAppConfigurationProvider = mAppConfigurationProvider;
  }

  public static MembersInjector<BaseCommentsThreadView> create(
      Provider<CommentDataService> mCommentsServiceProvider,
      Provider<AppConfiguration> mAppConfigurationProvider) {
    return new BaseCommentsThreadView_MembersInjector(
        mCommentsServiceProvider, mAppConfigurationProvider);
  }

  /**
   * The comments service is assigned before the configuration, and both are set before the caller
   * continues.
   */
  @Override
  public void injectMembers(BaseCommentsThreadView instance) {
    injectMCommentsService(instance, mCommentsServiceProvider.get());
    injectMAppConfiguration(instance, mAppConfigurationProvider.get());
  }

  /**
   * Writes the package-visible field directly, which is why this class sits in the same package as
   * the view.
   */
  public static void injectMCommentsService(
      BaseCommentsThreadView instance, CommentDataService mCommentsService) {
    instance.mCommentsService = mCommentsService;
  }

  public static void injectMAppConfiguration(
      BaseCommentsThreadView instance, AppConfiguration mAppConfiguration) {
    instance.mAppConfiguration = mAppConfiguration;
  }
}
