/*
 * Dagger singleton component for the accounts screens. It combines ViewModelFactoryProviderModule
 * and AccountsViewModelModule with the bindings exposed by CoreDependencies, and its inject
 * methods fill the @Inject members of the listed fragments. One instance is held in the
 * companion's lateinit field. setComponent must run before any fragment calls getComponent,
 * because reading the field earlier throws UninitializedPropertyAccessException.
 */
package com.evsanor.pressreader.android.accounts.di

import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment
import com.evsanor.pressreader.android.accounts.authorization.fragments.EmailConsentFragment
import com.evsanor.pressreader.android.accounts.authorization.fragments.GeofencingPermissionFragment
import com.evsanor.pressreader.android.accounts.authorization.fragments.PushNotificationsFragment
import com.evsanor.pressreader.android.accounts.registration.fragment.RegistrationFragment
import com.evsanor.pressreader.android.accounts.registration.fragment.RequestAccountInfoFragment
import com.evsanor.pressreader.android.accounts.settings.fragment.ChangePasswordFragment
import com.evsanor.pressreader.android.accounts.settings.fragment.EditPersonalInfoFragment
import com.evsanor.pressreader.android.accounts.settings.fragment.details.AccountDetailsFragment
import com.evsanor.pressreader.android.accounts.settings.fragment.list.AccountsFragment
import com.evsanor.pressreader.android.accounts.settings.fragment.menu.AccountsMenuFragment
import com.evsanor.pressreader.android.di.CoreDependencies
import com.evsanor.pressreader.android.di.ViewModelFactoryProviderModule

import dagger.Component

import javax.inject.Singleton

/**
 * Singleton-scoped bindings are shared only within one component instance, so every fragment must
 * use the stored component to see the same objects.
 */
@Singleton
@Component(
    modules = [
        ViewModelFactoryProviderModule::class,
        AccountsViewModelModule::class],
    dependencies = [
        CoreDependencies::class]
)
internal interface AccountsComponent {

    fun injectAuthorizationFragment(fragment: AuthorizationFragment)

    fun injectAccountsFragment(accountsFragment: AccountsFragment)

    fun injectAccountsMenuFragment(accountsMenuFragment: AccountsMenuFragment)

    fun injectAccountDetailsFragment(accountsFragment: AccountDetailsFragment)

    fun injectRegistrationFragment(accountsFragment: RegistrationFragment)

    /**
     * AuthorizationFragment can be injected through this overload or through
     * injectAuthorizationFragment; both perform the same member injection.
     */
    fun inject(fragment: AuthorizationFragment)

    fun inject(fragment: EmailConsentFragment)

    fun inject(fragment: GeofencingPermissionFragment)

    fun inject(fragment: PushNotificationsFragment)

    fun inject(fragment: RequestAccountInfoFragment)

    fun inject(fragment: EditPersonalInfoFragment)

    fun inject(fragment: ChangePasswordFragment)

    companion object {
        // Only the setter below writes this field; a second call replaces the previous component.
        lateinit var component: AccountsComponent
        // Callers use the accessor form (getComponent()/setComponent()).
        @JvmName("getComponentValue") fun getComponent(): AccountsComponent = component
        @JvmName("setComponentValue") fun setComponent(component: AccountsComponent) { this.component = component }
    }
}
