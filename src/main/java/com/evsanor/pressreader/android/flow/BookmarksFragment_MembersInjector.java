/*
 * Fills a bookmarks fragment's user settings field: create wraps a provider, and each
 * injectMembers call fetches one value and assigns it through the static setter.
 */
package com.evsanor.pressreader.android.flow;

import com.evsanor.pressreader.android.core.configuration.UserSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookmarksFragment_MembersInjector implements MembersInjector<BookmarksFragment> {
  private final Provider<UserSettings> userSettingsProvider;

  public BookmarksFragment_MembersInjector(Provider<UserSettings> userSettingsProvider) {
    this.userSettingsProvider = userSettingsProvider;
  }

  public static MembersInjector<BookmarksFragment> create(
      Provider<UserSettings> userSettingsProvider) {
    return new BookmarksFragment_MembersInjector(userSettingsProvider);
  }

  @Override
  public void injectMembers(BookmarksFragment instance) {
    injectUserSettings(instance, userSettingsProvider.get());
  }

  /**
   * Writes the field directly, so the field cannot be private; this also lets a caller set a value
   * it already holds without any provider.
   */
  public static void injectUserSettings(BookmarksFragment instance, UserSettings userSettings) {
    instance.userSettings = userSettings;
  }
}
