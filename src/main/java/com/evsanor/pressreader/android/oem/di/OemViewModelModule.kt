/*
 * Contributes view models into a Dagger multibound map keyed by the class named in each
 * @ViewModelKey. Each abstract @Binds method only aliases a concrete view model to the ViewModel
 * supertype, so no instance is built here, and Dagger must be able to build every bound type from
 * elsewhere in the graph. Whatever injects the map can then look up a requested class and get the
 * matching view model from it.
 */
package com.evsanor.pressreader.android.oem.di

import androidx.lifecycle.ViewModel
import com.evsanor.pressreader.android.di.ViewModelKey
import com.evsanor.pressreader.android.oem.MainViewModel
import com.evsanor.pressreader.android.oem.authentication.socialsignin.SocialSignInViewModel
import com.evsanor.pressreader.android.oem.collection.vm.CollectionViewViewModel
import com.evsanor.pressreader.android.oem.collections.vm.CollectionsViewModel
import com.evsanor.pressreader.android.oem.fragment.more.MoreFragmentViewModel
import com.evsanor.pressreader.android.oem.home.vm.OemHomeViewModel
import com.evsanor.pressreader.android.oem.onboarding.vm.OemOnboardingViewModel
import com.evsanor.pressreader.android.oem.paymentoptions.vm.BundlePaymentOptionsViewModel
import com.evsanor.pressreader.android.paymentflow.PaymentViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class OemViewModelModule {

    /**
     * Each key may appear only once across the modules of one component, because Dagger rejects a
     * duplicate map key when it builds the graph.
     */
    @Binds
    @IntoMap
    @ViewModelKey(BundlePaymentOptionsViewModel::class)
    protected abstract fun bindBundlePaymentOptionsViewModel(bundlePaymentOptionsViewModel: BundlePaymentOptionsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SocialSignInViewModel::class)
    protected abstract fun bindSocialSignInViewModel(socialSignInViewModel: SocialSignInViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(OemOnboardingViewModel::class)
    protected abstract fun bindOemOnBoardingViewModel(oemOnboardingViewModel: OemOnboardingViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(OemHomeViewModel::class)
    protected abstract fun bindOemHomeViewModel(oemHomeViewModel: OemHomeViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CollectionViewViewModel::class)
    protected abstract fun bindCollectionViewViewModel(collectionViewViewModel: CollectionViewViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CollectionsViewModel::class)
    protected abstract fun bindCollectionsViewModel(collectionsViewModel: CollectionsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MoreFragmentViewModel::class)
    protected abstract fun bindMoreFragmentViewModel(moreFragmentViewModel: MoreFragmentViewModel): ViewModel

    /**
     * The shared PaymentViewModel from the payment flow package goes into the same map as the OEM
     * view models, under its own class as the key.
     */
    @Binds
    @IntoMap
    @ViewModelKey(PaymentViewModel::class)
    protected abstract fun bindPaymentViewModel(mainViewModel: PaymentViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MainViewModel::class)
    protected abstract fun bindMainViewModel(mainViewModel: MainViewModel): ViewModel

}
