/*
 * Binds each settings repository interface to its data-backed class. Code that asks for
 * DebugRepository, HotzoneRepository or SettingsRepository gets the matching DataRepository, which
 * Dagger builds through its @Inject constructor.
 */
package com.evsanor.pressreader.android.settings.di

import com.evsanor.pressreader.android.settings.repository.DebugDataRepository
import com.evsanor.pressreader.android.settings.repository.DebugRepository
import com.evsanor.pressreader.android.settings.repository.HotzoneDataRepository
import com.evsanor.pressreader.android.settings.repository.HotzoneRepository
import com.evsanor.pressreader.android.settings.repository.SettingsDataRepository
import com.evsanor.pressreader.android.settings.repository.SettingsRepository
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class SettingsRepositoryModule {

    @Binds
    @Singleton
    internal abstract fun bindDebugRepository(repository: DebugDataRepository): DebugRepository

    @Binds
    @Singleton
    internal abstract fun bindHotzoneRepository(repository: HotzoneDataRepository): HotzoneRepository

    @Binds
    @Singleton
    internal abstract fun bindSettingsRepository(repository: SettingsDataRepository): SettingsRepository

}
