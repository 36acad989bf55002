/*
 * Fills the four injected fields of an ArticleToolsBlock for Dagger. The constructor or create()
 * stores one provider per dependency. injectMembers then asks each provider for a value and writes
 * it with the matching static method, in the order collections service, configuration, user
 * settings, service manager. Each call to injectMembers asks the providers again, so whether the
 * block gets shared or new objects is up to the providers.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.reading.nativeflow.dataservice.CollectionsDataService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds providers rather than values, so nothing is resolved until injectMembers runs.
 */
public final class ArticleToolsBlock_MembersInjector implements MembersInjector<ArticleToolsBlock> {
  private final Provider<CollectionsDataService> collectionsServiceProvider;

  private final Provider<AppConfiguration> configProvider;

  private final Provider<UserSettings> userSettingsProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  public ArticleToolsBlock_MembersInjector(
      Provider<CollectionsDataService> collectionsServiceProvider,
      Provider<AppConfiguration> configProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<ServiceManager> serviceManagerProvider) {
    this.collectionsServiceProvider = collectionsServiceProvider;
    this.configProvider = configProvider;
    this.userSettingsProvider = userSettingsProvider;
    this.serviceManagerProvider = serviceManagerProvider;
  }

  /**
   * Same as calling the constructor, returned as the MembersInjector interface.
   */
  public static MembersInjector<ArticleToolsBlock> create(
      Provider<CollectionsDataService> collectionsServiceProvider,
      Provider<AppConfiguration> configProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<ServiceManager> serviceManagerProvider) {
    return new ArticleToolsBlock_MembersInjector(collectionsServiceProvider, configProvider, userSettingsProvider, serviceManagerProvider);
  }

  /**
   * Overwrites any values already in these fields, so calling it again replaces them with whatever
   * the providers return then.
   */
  @Override
  public void injectMembers(ArticleToolsBlock instance) {
    injectCollectionsService(instance, collectionsServiceProvider.get());
    injectConfig(instance, configProvider.get());
    injectUserSettings(instance, userSettingsProvider.get());
    injectServiceManager(instance, serviceManagerProvider.get());
  }

  /**
   * The four static methods assign the fields directly, so they need field access within this
   * package and can also be called alone to set a single dependency.
   */
  public static void injectCollectionsService(ArticleToolsBlock instance,
      CollectionsDataService collectionsService) {
    instance.collectionsService = collectionsService;
  }

  public static void injectConfig(ArticleToolsBlock instance, AppConfiguration config) {
    instance.config = config;
  }

  public static void injectUserSettings(ArticleToolsBlock instance, UserSettings userSettings) {
    instance.userSettings = userSettings;
  }

  public static void injectServiceManager(ArticleToolsBlock instance,
      ServiceManager serviceManager) {
    instance.serviceManager = serviceManager;
  }
}
