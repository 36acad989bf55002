/*
 * Dagger module that supplies two separate singleton ArticlePreviewLayoutManager instances, told
 * apart by the names UiLayoutManager and BackgroundLayoutManager. Both come from the same helper
 * and are sized to the usable screen minus the status bar.
 */
package com.evsanor.pressreader.android.di

import android.content.Context

import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager

import dagger.Module
import dagger.Provides

import javax.inject.Named
import javax.inject.Singleton

@Module
class ArticleLayoutManagerModule {
    @Provides
    @Singleton
    @Named("UiLayoutManager")
    fun providesUiArticlePreviewLayoutManager(context: Context): ArticlePreviewLayoutManager {
        return createArticlePreviewLayoutManager(context)
    }

    @Provides
    @Singleton
    @Named("BackgroundLayoutManager")
    fun providesBackgroundArticlePreviewLayoutManager(context: Context): ArticlePreviewLayoutManager {
        return createArticlePreviewLayoutManager(context)
    }

    private fun createArticlePreviewLayoutManager(context: Context): ArticlePreviewLayoutManager {
        // The screen size is read through ServiceLocator's context, while the status bar height
        // and the manager itself use the injected context.
        val displaySize = GlobalConfiguration.getAppUsableScreenSize(ServiceLocator.getInstance().context)
        // Only the height is reduced; for example, a usable height of 2000 and a status bar of 60
        // pass 1940 as the manager's height, with the width unchanged.
        displaySize.y -= GlobalConfiguration.getStatusBarHeight(context)
        return ArticlePreviewLayoutManager(context, displaySize.x, displaySize.y)
    }
}
