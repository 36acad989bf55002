/*
 * Dagger module that chooses which of two advertisement frameworks, both passed in through the
 * constructor, is injected, based on the app build in AppConfiguration.
 */
package com.evsanor.pressreader.android.di

import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.advertisement.AdvertisementFramework

import dagger.Module
import dagger.Provides

@Module
class AdvertisementModule(
    private val adManagerAdvertisementFramework: AdvertisementFramework,
    private val adMobAdvertisementFramework: AdvertisementFramework
) {
    @Provides
    fun advertisementFramework(appConfiguration: AppConfiguration): AdvertisementFramework {
        // Builds where isKyoskoymas is true get adMobAdvertisementFramework, and every other build
        // gets adManagerAdvertisementFramework.
        if (appConfiguration.appBuild.isKyoskoymas) {
            return adMobAdvertisementFramework
        }

        return adManagerAdvertisementFramework
    }
}
