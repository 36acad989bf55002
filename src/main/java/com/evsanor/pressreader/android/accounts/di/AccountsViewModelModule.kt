/*
 * Contributes six ViewModel bindings to a Dagger multibound map keyed by the ViewModel class. Each
 * @Binds @IntoMap method adds one entry whose key comes from ViewModelKey and whose value is the
 * concrete ViewModel, upcast to ViewModel. Dagger must be able to build each concrete type from
 * the graph, and a duplicate key anywhere in the same component fails the build.
 */
package com.evsanor.pressreader.android.accounts.di

import androidx.lifecycle.ViewModel

import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationViewModel
import com.evsanor.pressreader.android.accounts.authorization.fragments.EmailConsentViewModel
import com.evsanor.pressreader.android.accounts.registration.fragment.RegistrationViewModel
import com.evsanor.pressreader.android.accounts.settings.fragment.details.AccountDetailsViewModel
import com.evsanor.pressreader.android.accounts.settings.fragment.list.AccountsViewModel
import com.evsanor.pressreader.android.accounts.settings.fragment.menu.AccountsMenuViewModel
import com.evsanor.pressreader.android.di.ViewModelKey

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
internal abstract class AccountsViewModelModule {

    /**
     * The ViewModelKey class and the parameter type must match; otherwise a lookup by class would
     * return a ViewModel of another type.
     */
    @Binds
    @IntoMap
    @ViewModelKey(AuthorizationViewModel::class)
    protected abstract fun bindAuthorizationViewModel(authorizationViewModel: AuthorizationViewModel): ViewModel

    /**
     * Registered under EmailConsentViewModel, which is the parameter's type, whatever the
     * parameter is named.
     */
    @Binds
    @IntoMap
    @ViewModelKey(EmailConsentViewModel::class)
    protected abstract fun bindEmailConsentViewModel(authorizationViewModel: EmailConsentViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AccountsViewModel::class)
    protected abstract fun bindAccountsViewModel(activityViewModel: AccountsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AccountDetailsViewModel::class)
    protected abstract fun bindAccountDetailsViewModel(activityViewModel: AccountDetailsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(RegistrationViewModel::class)
    protected abstract fun bindRegistrationViewModel(activityViewModel: RegistrationViewModel): ViewModel

    /**
     * A new screen's ViewModel needs another method in this same pattern before it can be looked
     * up by its class.
     */
    @Binds
    @IntoMap
    @ViewModelKey(AccountsMenuViewModel::class)
    protected abstract fun bindAccountsMenuViewModel(activityViewModel: AccountsMenuViewModel): ViewModel

}
