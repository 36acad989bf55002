package com.evsanor.pressreader.android.di

import android.content.Context

import com.evsanor.pressreader.android.core.DateFormatWrapper
import com.evsanor.pressreader.android.core.ResourcesManager
import com.evsanor.pressreader.android.permissions.PermissionHelperWrapper

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

/**
 * The `BaseCoreModule` is a Dagger module that provides core dependencies for the application.
 * It is annotated with `@Module` to indicate that it's a Dagger module and can provide dependencies.
 */
@Module
class BaseCoreModule {
    /**
     * Each provider is a singleton, so one instance per component is shared by every injection
     * site.
     */
    @Provides
    @Singleton
    fun provideResourcesManager(context: Context): ResourcesManager {
        return ResourcesManager(context)
    }

    @Provides
    @Singleton
    fun providePermissionHelperWrapper(context: Context): PermissionHelperWrapper {
        return PermissionHelperWrapper(context)
    }

    @Provides
    @Singleton
    fun provideDateFormatWrapper(context: Context): DateFormatWrapper {
        return DateFormatWrapper(context)
    }
}
