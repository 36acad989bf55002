/*
 * Builds a new DeviceManagementViewModel from the Context supplied by CoreDependencies on every
 * request, because the provider carries no scope.
 */
package com.evsanor.pressreader.android.di

import android.content.Context
import com.evsanor.pressreader.android.devicemanagement.DeviceManagementViewModel
import dagger.Module
import dagger.Provides

@Module
class CustomViewModelModule {

    @Provides
    fun providesDeviceManagementViewModel(context: Context): DeviceManagementViewModel {
        return DeviceManagementViewModel(context)
    }
}
