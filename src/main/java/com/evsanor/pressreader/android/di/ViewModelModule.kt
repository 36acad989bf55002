/*
 * Fills the map from Class to Provider<ViewModel> that ViewModelFactory reads, where each IntoMap
 * binding adds one entry keyed by its ViewModelKey class. A ViewModel with no entry here, and no
 * keyed subclass, makes the factory throw for its class. Dagger must be able to construct each
 * parameter type, and the factory calls the matching provider every time create runs.
 */
package com.evsanor.pressreader.android.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evsanor.pressreader.android.core.autodelivery.viewmodel.AutoDeliveryViewModel
import com.evsanor.pressreader.android.devicemanagement.DeviceManagementViewModel
import com.evsanor.pressreader.android.fragment.ArticleDetailsViewModel
import com.evsanor.pressreader.android.paymentflow.PremiumConfirmationViewModel
import com.evsanor.pressreader.android.reading.nativeflow.comments.ui.CommentsThreadDialogViewModel
import com.evsanor.pressreader.android.ui.about.AboutViewModel
import com.evsanor.pressreader.android.userinterests.EmptyUserInterestsViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class ViewModelModule {

    /**
     * The key class must match the parameter type, because the factory finds entries by the class
     * it is asked for; a different key would serve this ViewModel under that other class.
     */
    @ViewModelKey(PremiumConfirmationViewModel::class)
    @Binds
    @IntoMap
    protected abstract fun premiumConfirmationViewModel(paymentLandingVM: PremiumConfirmationViewModel): ViewModel

    @ViewModelKey(DeviceManagementViewModel::class)
    @Binds
    @IntoMap
    protected abstract fun bindDeviceManagementViewModel(viewModel: DeviceManagementViewModel): ViewModel

    @ViewModelKey(AutoDeliveryViewModel::class)
    @Binds
    @IntoMap
    protected abstract fun bindAutoDeliveryViewModel(viewModel: AutoDeliveryViewModel): ViewModel

    @ViewModelKey(ArticleDetailsViewModel::class)
    @Binds
    @IntoMap
    protected abstract fun bindArticleDetailsViewModel(viewModel: ArticleDetailsViewModel): ViewModel

    @ViewModelKey(AboutViewModel::class)
    @Binds
    @IntoMap
    protected abstract fun bindAboutViewModel(viewModel: AboutViewModel): ViewModel

    @ViewModelKey(EmptyUserInterestsViewModel::class)
    @Binds
    @IntoMap
    protected abstract fun bindEmptyUserInterestsViewModel(viewModel: EmptyUserInterestsViewModel): ViewModel

    /**
     * Adding a ViewModel takes one more method shaped like these with its own key; two bindings
     * under the same key would clash in the map.
     */
    @ViewModelKey(CommentsThreadDialogViewModel::class)
    @Binds
    @IntoMap
    protected abstract fun commentsThreadDialogViewModel(viewModel: CommentsThreadDialogViewModel): ViewModel

    /**
     * Binds [ViewModelFactory] as the [ViewModelProvider.Factory].
     * The factory holds a map containing all bound [ViewModel] implementations.
     */
    @Binds
    internal abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

}
