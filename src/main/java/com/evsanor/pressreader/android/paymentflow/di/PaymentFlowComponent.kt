/*
 * Dagger singleton component for the payment flow: it takes CoreDependencies from outside and
 * combines the view-model factory, payment view-model and payment-flow modules to inject the two
 * payment fragments. The companion keeps one shared instance in a lateinit field, so it must be
 * set before the first read, or the read throws UninitializedPropertyAccessException.
 */
package com.evsanor.pressreader.android.paymentflow.di

import com.evsanor.pressreader.android.di.CoreDependencies
import com.evsanor.pressreader.android.di.PaymentFlowModule
import com.evsanor.pressreader.android.di.ViewModelFactoryProviderModule
import com.evsanor.pressreader.android.paymentflow.fragment.PaymentOptionsFragment
import com.evsanor.pressreader.android.paymentflow.ui.PremiumLandingFragment
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(
    dependencies = [CoreDependencies::class],
    modules = [
        ViewModelFactoryProviderModule::class,
        PaymentViewModelModule::class,
        PaymentFlowModule::class
    ]
)
interface PaymentFlowComponent {

    companion object {
        lateinit var component: PaymentFlowComponent
        // Callers use the accessor form (getComponent()/setComponent()).
        @JvmName("getComponentValue") fun getComponent(): PaymentFlowComponent = component
        @JvmName("setComponentValue") fun setComponent(component: PaymentFlowComponent) { this.component = component }
    }

    fun inject(fragment: PaymentOptionsFragment)
    fun inject(fragment: PremiumLandingFragment)
}
