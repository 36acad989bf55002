/*
 * Builds a @Singleton component that serves eight fragment types by members injection: each inject
 * overload fills the @Inject members of the fragment passed in. Bindings come from three installed
 * modules plus the provision methods of CoreDependencies, which must be supplied when the
 * component is created. FragmentInjection holds an instance of it in a nullable field.
 */
package com.evsanor.pressreader.android.di

import com.evsanor.pressreader.android.core.autodelivery.ui.AutoDeliveryFragment
import com.evsanor.pressreader.android.devicemanagement.DeviceManagementFragment
import com.evsanor.pressreader.android.fragment.ArticleDetailsFragment
import com.evsanor.pressreader.android.fragment.HotspotWelcomeFragment
import com.evsanor.pressreader.android.paymentflow.PremiumConfirmationFragment
import com.evsanor.pressreader.android.reading.nativeflow.comments.ui.CommentsThreadDialogFragment
import com.evsanor.pressreader.android.ui.about.AboutFragment
import com.evsanor.pressreader.android.userinterests.EmptyUserInterestsFragment
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(
    modules = [ViewModelModule::class, CustomViewModelModule::class, PaymentFlowModule::class],
    dependencies = [CoreDependencies::class]
)
/**
 * The overloads differ only by parameter type, so the caller must pass a fragment with its exact
 * static type for an overload to match.
 */
interface FragmentComponent {
    fun inject(autoDeliveryFragment: AutoDeliveryFragment)
    fun inject(deviceManagementFragment: DeviceManagementFragment)
    fun inject(articleDetailsFragment: ArticleDetailsFragment)
    fun inject(hotspotWelcomeFragment: HotspotWelcomeFragment)
    fun inject(premiumConfirmationFragment: PremiumConfirmationFragment)
    fun inject(commentsThreadDialogFragment: CommentsThreadDialogFragment)
    fun inject(aboutFragment: AboutFragment)
    fun inject(emptyUserInterestsFragment: EmptyUserInterestsFragment)
}
