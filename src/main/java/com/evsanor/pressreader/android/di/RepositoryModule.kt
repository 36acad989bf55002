/*
 * Binds PageViewAnalyticsRepository to PageViewAnalyticsRepositoryImpl as a component-wide
 * singleton, so every injection of the interface receives the same implementation instance.
 */
package com.evsanor.pressreader.android.di

import com.evsanor.pressreader.android.core.repository.PageViewAnalyticsRepository
import com.evsanor.pressreader.android.core.repository.PageViewAnalyticsRepositoryImpl

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

@Module
abstract class RepositoryModule {

    @Binds
    @Singleton
    internal abstract fun providePageViewAnalyticsRepository(repositoryImpl: PageViewAnalyticsRepositoryImpl): PageViewAnalyticsRepository

}
