/*
 * Builds SettingsDataRepository objects for Dagger from five providers: user settings, app
 * configuration, the library catalog, auto-translation and general info. create and the
 * constructor only store the providers, and nothing is fetched before get runs. get pulls one
 * value from each provider in declaration order and hands them to newInstance, the only place here
 * that calls the repository constructor.
 */
package com.evsanor.pressreader.android.settings.repository;

import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.GeneralInfo;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.translation.AutoTranslationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsDataRepository_Factory implements Factory<SettingsDataRepository> {
  private final Provider<UserSettings> userSettingsProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<MyLibraryCatalog> myLibraryCatalogProvider;

  private final Provider<AutoTranslationRepository> translationRepositoryProvider;

  private final Provider<GeneralInfo> generalInfoProvider;

  /**
   * The parameter order here, in create and in newInstance is the same as the repository
   * constructor's, so a new dependency must be added at the same position in all four.
   */
  public SettingsDataRepository_Factory(Provider<UserSettings> userSettingsProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<MyLibraryCatalog> myLibraryCatalogProvider,
      Provider<AutoTranslationRepository> translationRepositoryProvider,
      Provider<GeneralInfo> generalInfoProvider) {
    this.userSettingsProvider = userSettingsProvider;
    this.appConfigurationProvider = appConfigurationProvider;
    this.myLibraryCatalogProvider = myLibraryCatalogProvider;
    this.translationRepositoryProvider = translationRepositoryProvider;
    this.generalInfoProvider = generalInfoProvider;
  }

  @Override
  public SettingsDataRepository get() {
    // Every call creates a new repository because newInstance always uses the constructor. Only
    // the five dependencies can be shared, and only if their providers return the same object each
    // time.
    return newInstance(userSettingsProvider.get(), appConfigurationProvider.get(), myLibraryCatalogProvider.get(), translationRepositoryProvider.get(), generalInfoProvider.get());
  }

  public static SettingsDataRepository_Factory create(Provider<UserSettings> userSettingsProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<MyLibraryCatalog> myLibraryCatalogProvider,
      Provider<AutoTranslationRepository> translationRepositoryProvider,
      Provider<GeneralInfo> generalInfoProvider) {
    return new SettingsDataRepository_Factory(userSettingsProvider, appConfigurationProvider, myLibraryCatalogProvider, translationRepositoryProvider, generalInfoProvider);
  }

  /**
   * Lets code that already holds the five dependencies build a repository without going through
   * the providers.
   */
  public static SettingsDataRepository newInstance(UserSettings userSettings,
      AppConfiguration appConfiguration, MyLibraryCatalog myLibraryCatalog,
      AutoTranslationRepository translationRepository, GeneralInfo generalInfo) {
    return new SettingsDataRepository(userSettings, appConfiguration, myLibraryCatalog, translationRepository, generalInfo);
  }
}
