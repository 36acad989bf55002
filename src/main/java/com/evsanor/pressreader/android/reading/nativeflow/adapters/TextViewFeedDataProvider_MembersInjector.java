/*
 * Sets the injected layout manager on a TextViewFeedDataProvider for Dagger. injectMembers takes
 * an ArticlePreviewLayoutManager from the provider and passes it to the static
 * injectLayoutManager. That method assigns the layoutManager field directly, so the field must be
 * reachable from this package.
 */
package com.evsanor.pressreader.android.reading.nativeflow.adapters;

import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class TextViewFeedDataProvider_MembersInjector implements MembersInjector<TextViewFeedDataProvider> {
    private final Provider<ArticlePreviewLayoutManager> layoutManagerProvider;

    public TextViewFeedDataProvider_MembersInjector(Provider<ArticlePreviewLayoutManager> layoutManagerProvider) {
        this.layoutManagerProvider = layoutManagerProvider;
    }

    @Override
    public void injectMembers(TextViewFeedDataProvider instance) {
        injectLayoutManager(instance, layoutManagerProvider.get());
    }

    @Named("BackgroundLayoutManager")
    public static void injectLayoutManager(TextViewFeedDataProvider instance, ArticlePreviewLayoutManager layoutManager) {
        instance.layoutManager = layoutManager;
    }

    /**
     * Factory returning an injector that calls the given provider's get on each injectMembers
     * call.
     */
    public static MembersInjector<TextViewFeedDataProvider> create(Provider<ArticlePreviewLayoutManager> layoutManagerProvider) {
        return new TextViewFeedDataProvider_MembersInjector(layoutManagerProvider);
    }
}
