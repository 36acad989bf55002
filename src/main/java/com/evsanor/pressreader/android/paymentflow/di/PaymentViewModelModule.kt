/*
 * Adds PaymentViewModel and PremiumLandingViewModel to Dagger's ViewModel map, each keyed by its
 * own class, so a factory that reads the map can build either one. @Binds generates no body, so
 * each implementation must itself be injectable.
 */
package com.evsanor.pressreader.android.paymentflow.di

import androidx.lifecycle.ViewModel
import com.evsanor.pressreader.android.di.ViewModelKey
import com.evsanor.pressreader.android.paymentflow.PaymentViewModel
import com.evsanor.pressreader.android.paymentflow.ui.PremiumLandingViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class PaymentViewModelModule {

    @Binds
    @IntoMap
    @ViewModelKey(PaymentViewModel::class)
    protected abstract fun bindPaymentFlowViewModel(
        paymentViewVM: PaymentViewModel
    ): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PremiumLandingViewModel::class)
    protected abstract fun bindPremiumLandingViewModel(
        paymentLandingVM: PremiumLandingViewModel
    ): ViewModel
}
