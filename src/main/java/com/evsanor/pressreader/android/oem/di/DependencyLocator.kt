/*
 * Builds the OEM app's dependency graph once at startup and wires it in a fixed order. The
 * constructor first sets up the shared ServiceLocator and the Dagger service component. Every
 * later feature component casts that service component to CoreDependencies. The constructor then
 * registers several implementations directly on the locator and initializes repositories, user
 * settings and, when configured, Piano ID. It builds the AppComponent last. Each feature component
 * goes into its own static holder through setComponent, so those holders are filled as a side
 * effect of construction. Callers call initInstance once and then read component.
 */
package com.evsanor.pressreader.android.oem.di

import android.content.Context

import com.facebook.FacebookSdk
import com.evsanor.pressreader.android.accounts.di.AccountsComponent
import com.evsanor.pressreader.android.accounts.di.DaggerAccountsComponent
import com.evsanor.pressreader.android.accounts.thirdparty.di.SocialSignInComponent
import com.evsanor.pressreader.android.core.advertisement.AdsRepository
import com.evsanor.pressreader.android.core.auth.migration.Strategy
import com.evsanor.pressreader.android.core.autodelivery.manager.DQSyncInitializer
import com.evsanor.pressreader.android.core.composer.LibComposer
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.downloading.DownloadServiceHelper
import com.evsanor.pressreader.android.core.downloading.DownloadServiceManager
import com.evsanor.pressreader.android.core.layout.BaseMediaContentBuilder
import com.evsanor.pressreader.android.core.layout.MediaContentBuilder
import com.evsanor.pressreader.android.core.sharing.PressReaderSharingUseCase
import com.evsanor.pressreader.android.core.utils.WebLinkExtender
import com.evsanor.pressreader.android.di.AdvertisementModule
import com.evsanor.pressreader.android.di.BooksModule
import com.evsanor.pressreader.android.di.CoreDependencies
import com.evsanor.pressreader.android.di.DaggerFragmentComponent
import com.evsanor.pressreader.android.di.DaggerHotspotMapControllerComponent
import com.evsanor.pressreader.android.di.DaggerNewspaperViewComponent
import com.evsanor.pressreader.android.di.DaggerPublicationsControllerComponent
import com.evsanor.pressreader.android.di.FragmentInjection
import com.evsanor.pressreader.android.di.HotspotMapControllerComponent
import com.evsanor.pressreader.android.di.NewspaperViewComponent
import com.evsanor.pressreader.android.di.PublicationsBooksModule
import com.evsanor.pressreader.android.di.PublicationsControllerComponent
import com.evsanor.pressreader.android.di.ServiceInjection
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.di.ServiceModule
import com.evsanor.pressreader.android.di.SharingModule
import com.evsanor.pressreader.android.di.SharingProvider
import com.evsanor.pressreader.android.flow.di.DaggerFlowComponent
import com.evsanor.pressreader.android.flow.di.FlowComponent
import com.evsanor.pressreader.android.hotspots.geofence.GeofenceScannerComponent
import com.evsanor.pressreader.android.oem.PressReaderOem
import com.evsanor.pressreader.android.oem.authentication.KymAuthenticationToken
import com.evsanor.pressreader.android.oem.fragment.kym.KymWebLinkExtender
import com.evsanor.pressreader.android.oem.reading.nativeflow.vh.getOemHubFlowBlockViewHolderFactory
import com.evsanor.pressreader.android.oem.sharing.AppsFlyerSharingUseCase
import com.evsanor.pressreader.android.onboarding.model.OnBoardingStatusMigration
import com.evsanor.pressreader.android.paymentflow.di.DaggerPaymentFlowComponent
import com.evsanor.pressreader.android.paymentflow.di.PaymentFlowComponent
import com.evsanor.pressreader.android.radio.v2.di.DaggerRadioComponent
import com.evsanor.pressreader.android.radio.v2.di.RadioComponent
import com.evsanor.pressreader.android.radio.v2.di.RadioModule
import com.evsanor.pressreader.android.reading.nativeflow.vh.FlowBlockViewHolderFactory
import com.evsanor.pressreader.android.settings.di.DaggerSettingsComponent
import com.evsanor.pressreader.android.settings.di.SettingsComponent

import com.lanvinix.pressreader.android.di.CatalogComponent
import com.lanvinix.pressreader.android.di.DaggerCatalogComponent

import io.piano.android.id.PianoId
import io.piano.android.id.facebook.FacebookOAuthProvider
import io.piano.android.id.google.GoogleOAuthProvider

class DependencyLocator private constructor(context: Context, params: PressReaderOem.Params) {

    companion object {
        /**
         * Holds the single locator; it stays null until initInstance runs.
         */
        private var _instance: DependencyLocator? = null

        /**
         * Constructs the locator only on the first call; later calls are ignored, even with a
         * different context or params.
         */
        fun initInstance(context: Context, params: PressReaderOem.Params) {
            if (_instance == null) {
                _instance =
                    DependencyLocator(
                        context,
                        params
                    )
            }
        }

        /**
         * Returns null until initInstance has run, so callers must handle that case.
         */
        val component: AppComponent?
            get() = _instance?.diComponent
        /**
         * On the JVM this function is renamed to getComponentValue so it does not clash with the
         * getComponent getter generated for the component property.
         */
        @JvmName("getComponentValue") fun getComponent(): AppComponent? = component
    }

    /**
     * Assigned at the end of init, after every feature component has been published.
     */
    val diComponent: AppComponent

    init {
        val serviceLocator = ServiceLocator.initInstance(context)

        // The composer supplies the two advertisement framework implementations handed to
        // AdvertisementModule.
        val composer = LibComposer()

        // The sharing module maps each SharingProvider to its use case, AppsFlyer to
        // AppsFlyerSharingUseCase and PressReader to PressReaderSharingUseCase. Every component
        // built below depends on this one being set first.
        ServiceInjection.setComponent(DaggerOemServiceComponent.builder()
            .serviceModule(ServiceModule(context))
            .advertisementModule(
                AdvertisementModule(
                    composer.adManagerAdvertisementFramework(),
                    composer.adMobAdvertisementFramework()
                )
            )
            .sharingModule(
                SharingModule(
                    mapOf(
                        SharingProvider.Appsflyer to AppsFlyerSharingUseCase(),
                        SharingProvider.PressReader to PressReaderSharingUseCase(),
                    )
                )
            )
            .build())
        // Fills the locator's injected members from the component just built. postInit is called
        // afterwards, so it runs on an injected locator.
        ServiceInjection.component?.inject(serviceLocator)
        serviceLocator.postInit()

        // This and each later feature component is built from ServiceInjection.component cast to
        // CoreDependencies. The cast throws ClassCastException if the service component does not
        // implement that interface.
        FragmentInjection.setComponent(
            DaggerFragmentComponent.builder()
                .coreDependencies(ServiceInjection.component as CoreDependencies)
                .build()
        )

        serviceLocator.appConfigurationRCUAdapter.init()

        // The geofence scanner is initialized from the locator itself rather than from
        // CoreDependencies.
        GeofenceScannerComponent.init(serviceLocator)

        PaymentFlowComponent.setComponent(
            DaggerPaymentFlowComponent.builder()
                .coreDependencies(ServiceInjection.component as CoreDependencies)
                .build()
        )

        HotspotMapControllerComponent.setComponent(
            DaggerHotspotMapControllerComponent.builder()
                .coreDependencies(ServiceInjection.component as CoreDependencies)
                .build()
        )

        // Each object is passed under its base type, so the locator's inject call resolves against
        // BaseMediaContentBuilder and DownloadServiceManager rather than the concrete classes.
        serviceLocator.inject(MediaContentBuilder() as BaseMediaContentBuilder)
        serviceLocator.inject(DownloadServiceHelper(context) as DownloadServiceManager)
        // Only builds flagged isKyoskoymas get a KymWebLinkExtender backed by a
        // KymAuthenticationToken; other builds register no WebLinkExtender in this block.
        if (serviceLocator.appConfiguration.appBuild.isKyoskoymas) {
            val token = KymAuthenticationToken(serviceLocator.serviceManager)

            serviceLocator.inject(
                KymWebLinkExtender(
                    context,
                    token,
                    serviceLocator.serviceManager
                ) as WebLinkExtender
            )
        }

        serviceLocator.accountSettingsMigrations.add(OnBoardingStatusMigration(Strategy.Merge))
        // The view-holder factory variant is chosen once, at startup, from
        // GlobalConfiguration.isTablet().
        serviceLocator.inject(getOemHubFlowBlockViewHolderFactory(isTablet = GlobalConfiguration.isTablet()) as FlowBlockViewHolderFactory)

        // AdsRepository reads the locator's appConfiguration and serviceManager, so it is created
        // only after the locator has been injected.
        serviceLocator.inject(
            AdsRepository(
                context,
                serviceLocator.appConfiguration,
                serviceLocator.serviceManager
            )
        )

        DQSyncInitializer.init(context)
        // Social sign-in gets the locator's client config repository.
        SocialSignInComponent.init(context, serviceLocator.clientConfigRepository)

        serviceLocator.subscriptionRepository.initialize()
        // The onboarding state is taken from the app configuration's isOnboardingSupported flag
        // before updateOnboardingSettings runs.
        serviceLocator.userSettings.setOnboardingState(serviceLocator.appConfiguration.onboardingSettings.isOnboardingSupported)
        serviceLocator.userSettings.updateOnboardingSettings()
        val pianoClientBaseUrl =
            ServiceLocator.getInstance().appConfiguration.oemParams.pianoClientBaseUrl
        val pianoClientId = ServiceLocator.getInstance().appConfiguration.oemParams.pianoClientId
        // The Facebook SDK and Piano ID are set up only when both the base URL and the client id
        // are non-empty. If either is empty, neither runs and no Google or Facebook OAuth provider
        // is registered.
        if (pianoClientBaseUrl.isNotEmpty() && pianoClientId.isNotEmpty()) {
            // The Facebook SDK is initialized before Piano registers FacebookOAuthProvider.
            FacebookSdk.sdkInitialize(context)
            PianoId.init(
                pianoClientBaseUrl,
                pianoClientId
            )
                .with(GoogleOAuthProvider())
                .with(FacebookOAuthProvider())
        }
        SettingsComponent.setComponent(
            DaggerSettingsComponent.builder()
                .coreDependencies(ServiceInjection.component as CoreDependencies)
                .build()
        )
        NewspaperViewComponent.setComponent(
            DaggerNewspaperViewComponent.builder()
                .coreDependencies(ServiceInjection.component as CoreDependencies)
                .build()
        )
        RadioComponent.setComponent(
            DaggerRadioComponent.builder()
                .coreDependencies(ServiceInjection.component as CoreDependencies)
                .radioModule(RadioModule())
                .build()
        )
        AccountsComponent.setComponent(
            DaggerAccountsComponent.builder()
                .coreDependencies(ServiceInjection.component as CoreDependencies)
                .build()
        )
        FlowComponent.setComponent(
            DaggerFlowComponent.builder()
                .coreDependencies(ServiceInjection.component as CoreDependencies)
                .build()
        )
        // Books are turned off here with booksAvailable = false, and AppComponent's OemBooksModule
        // binds a FakeBooksRepository.
        PublicationsControllerComponent.setComponent(
            DaggerPublicationsControllerComponent.builder()
                .coreDependencies(ServiceInjection.component as CoreDependencies)
                .publicationsBooksModule(PublicationsBooksModule(booksAvailable = false))
                .build()
        )
        // The online-services catalog screens inject from this component; books stay off in the
        // OEM build as in the publications component above.
        CatalogComponent.component = DaggerCatalogComponent.builder()
            .coreDependencies(ServiceInjection.component as CoreDependencies)
            .booksModule(BooksModule(booksAvailable = false))
            .build()
        // Built last, this is the value returned by component.
        diComponent = DaggerAppComponent.builder()
            .coreDependencies(ServiceInjection.component as CoreDependencies)
            .build()

        // Registers each tracker from params with the analytics tracker; an empty list registers
        // none.
        params.trackers.forEach { appTracker ->
            serviceLocator.analyticsTracker.register(appTracker.tracker)
        }

    }
}
