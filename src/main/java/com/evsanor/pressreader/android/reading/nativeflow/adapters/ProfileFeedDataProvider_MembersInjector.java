/*
 * Sets the injected layout manager on a ProfileFeedDataProvider for Dagger. injectMembers asks the
 * provider for an ArticlePreviewLayoutManager and hands it to the static injectMLayoutManager.
 * That method writes mLayoutManager directly, so the field cannot be private.
 */
package com.evsanor.pressreader.android.reading.nativeflow.adapters;

import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class ProfileFeedDataProvider_MembersInjector implements MembersInjector<ProfileFeedDataProvider> {
    private final Provider<ArticlePreviewLayoutManager> mLayoutManagerProvider;

    public ProfileFeedDataProvider_MembersInjector(Provider<ArticlePreviewLayoutManager> mLayoutManagerProvider) {
        this.mLayoutManagerProvider = mLayoutManagerProvider;
    }

    @Override
    public void injectMembers(ProfileFeedDataProvider instance) {
        injectMLayoutManager(instance, mLayoutManagerProvider.get());
    }

    @Named("BackgroundLayoutManager")
    public static void injectMLayoutManager(ProfileFeedDataProvider instance, ArticlePreviewLayoutManager mLayoutManager) {
        instance.mLayoutManager = mLayoutManager;
    }

    /**
     * Factory returning an injector that calls the given provider's get on each injectMembers
     * call.
     */
    public static MembersInjector<ProfileFeedDataProvider> create(Provider<ArticlePreviewLayoutManager> mLayoutManagerProvider) {
        return new ProfileFeedDataProvider_MembersInjector(mLayoutManagerProvider);
    }
}
