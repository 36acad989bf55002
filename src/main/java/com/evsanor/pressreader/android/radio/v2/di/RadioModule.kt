/*
 * Unscoped providers, so each injection builds a new service connection to RadioService, a
 * reading-map helper for the radio entity, or a BrowseTree. Most of BrowseTree's dependencies come
 * from the graph, but its CompositeDisposable is created here, so each tree owns its own
 * disposable.
 */
package com.evsanor.pressreader.android.radio.v2.di

import android.content.ComponentName
import android.content.Context

import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.core.analytics.readingmap.ReadingMapHelper
import com.evsanor.pressreader.android.core.analytics.readingmap.model.ReadingMapEntity
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter
import com.evsanor.pressreader.android.core.crashreporting.FabricCrashReportService
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.radio.net.RadioRepository
import com.evsanor.pressreader.android.radio.v2.service.BrowseTree
import com.evsanor.pressreader.android.radio.v2.service.RadioService
import com.evsanor.pressreader.android.radio.v2.service.RadioServiceConnection

import dagger.Module
import dagger.Provides

import io.reactivex.disposables.CompositeDisposable

@Module
class RadioModule {
	@Provides
	fun providesRadioServiceConnection(applicationContext: Context): RadioServiceConnection =
			RadioServiceConnection(applicationContext, ComponentName(applicationContext, RadioService::class.java))

	@Provides
	fun provideReadingMapHelper(): ReadingMapHelper =
			ReadingMapHelper(
					ReadingMapEntity.createRadioEntity(),
					ServiceLocator.getInstance().readingMapService
			)

	@Provides
	fun provideBrowseTree(
			applicationContext: Context,
			radioRepository: RadioRepository,
			serviceManager: ServiceManager,
			myLibraryCatalog: MyLibraryCatalog,
			newspaperProvider: NewspaperDbAdapter,
			analyticsService: AnalyticsService,
			fabricCrashReportService: FabricCrashReportService
	): BrowseTree = BrowseTree(
			applicationContext,
			newspaperProvider,
			myLibraryCatalog,
			radioRepository,
			serviceManager,
			analyticsService,
			fabricCrashReportService,
			CompositeDisposable()
	)
}
