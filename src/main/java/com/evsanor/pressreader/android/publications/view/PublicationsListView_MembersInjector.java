/*
 * Assigns the openBookHelper field of a PublicationsListView from a stored provider whenever
 * injectMembers is called; create wraps a given provider in a new injector.
 */
package com.evsanor.pressreader.android.publications.view;

import com.evsanor.pressreader.android.mylibrary.OpenBookHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublicationsListView_MembersInjector implements MembersInjector<PublicationsListView> {
  private final Provider<OpenBookHelper> openBookHelperProvider;

  public PublicationsListView_MembersInjector(Provider<OpenBookHelper> openBookHelperProvider) {
    this.openBookHelperProvider = openBookHelperProvider;
  }

  public static MembersInjector<PublicationsListView> create(
      Provider<OpenBookHelper> openBookHelperProvider) {
    return new PublicationsListView_MembersInjector(openBookHelperProvider);
  }

  @Override
  public void injectMembers(PublicationsListView instance) {
    // The provider is queried on every call, so each injected view gets whatever object the
    // provider returns at that moment, shared or new depending on the provider.
    injectOpenBookHelper(instance, openBookHelperProvider.get());
  }

  public static void injectOpenBookHelper(PublicationsListView instance, OpenBookHelper openBookHelper) {
    instance.openBookHelper = openBookHelper;
  }
}
