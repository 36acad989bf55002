/*
 * Declares the application-wide Dagger component for the OEM build. It takes its bindings from the
 * shared CoreDependencies plus six modules for view-model factories, article layout, payment flow,
 * books and publications. Each inject overload lets the named screen, fragment, layout or
 * view-holder factory have its injected members filled from this graph. DependencyLocator builds
 * the component and returns it through its companion, so initInstance must run before any of these
 * inject calls.
 */
package com.evsanor.pressreader.android.oem.di

import com.evsanor.pressreader.android.di.ArticleLayoutManagerModule
import com.evsanor.pressreader.android.di.CoreDependencies
import com.evsanor.pressreader.android.di.PaymentFlowModule
import com.evsanor.pressreader.android.di.ViewModelFactoryProviderModule
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.authentication.socialsignin.SocialSignInFragment
import com.evsanor.pressreader.android.oem.channels.fragment.ChannelsFragment
import com.evsanor.pressreader.android.oem.collection.fragment.OemCollectionFragment
import com.evsanor.pressreader.android.oem.collections.view.CollectionsFragment
import com.evsanor.pressreader.android.oem.fragment.OemMyLibraryFragment
import com.evsanor.pressreader.android.oem.fragment.OemMyLibrarySeeAllFragment
import com.evsanor.pressreader.android.oem.fragment.OemOrderFragment
import com.evsanor.pressreader.android.oem.fragment.kym.KyMWebViewerLayout
import com.evsanor.pressreader.android.oem.fragment.more.MoreFragment
import com.evsanor.pressreader.android.oem.home.fragment.OemHomeFragment
import com.evsanor.pressreader.android.oem.home.fragment.OemMultipleRssHomeFragment
import com.evsanor.pressreader.android.oem.onboarding.fragment.OemOnboardingFragment
import com.evsanor.pressreader.android.oem.paymentoptions.fragment.BundlePaymentOptionsFragment
import com.evsanor.pressreader.android.oem.reading.nativeflow.vh.OemHubFlowBlockViewHolderFactory

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(
    dependencies = [CoreDependencies::class],
    modules = [
        ViewModelFactoryProviderModule::class,
        ArticleLayoutManagerModule::class,
        OemViewModelModule::class,
        PaymentFlowModule::class,
        OemBooksModule::class,
        OemPublicationsModule::class
    ]
)
interface AppComponent {
    fun inject(component: Main)

    fun inject(component: SocialSignInFragment)

    fun inject(component: ChannelsFragment)

    fun inject(component: OemCollectionFragment)

    fun inject(component: CollectionsFragment)

    fun inject(component: OemMyLibraryFragment)

    fun inject(component: OemMyLibrarySeeAllFragment)

    fun inject(component: OemOrderFragment)

    fun inject(component: KyMWebViewerLayout)

    fun inject(component: MoreFragment)

    fun inject(component: OemHomeFragment)

    fun inject(component: OemMultipleRssHomeFragment)

    fun inject(component: OemOnboardingFragment)
    fun inject(component: BundlePaymentOptionsFragment)
    fun inject(component: OemHubFlowBlockViewHolderFactory)
}
