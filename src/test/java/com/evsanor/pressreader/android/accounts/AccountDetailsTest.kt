package com.evsanor.pressreader.android.accounts

import com.alletia.ReaderStart
import com.evsanor.pressreader.android.accounts.di.AccountsComponent
import com.evsanor.pressreader.android.accounts.settings.fragment.details.AccountDetailsFragment
import com.evsanor.pressreader.android.accounts.settings.fragment.details.AccountDetailsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J51: the account details screen's view model, made by the factory the screen is injected with: for the signed-in
 * account it shows the profile (v1/accounts/current/profile) and the subscription (get-subscription-status).
 */
@RunWith(RobolectricTestRunner::class)
class AccountDetailsTest {

    @Test
    fun showsTheSignedInAccountsProfile() {
        val service = AccountsStart.signIn()
        val screen = AccountDetailsFragment()
        AccountsComponent.component.injectAccountDetailsFragment(screen)
        val viewModel = screen.viewModelProvider.create(AccountDetailsViewModel::class.java)

        viewModel.init(service.id, needShowAvatar = false, hideToolbar = false)

        ReaderStart.await("the profile") { viewModel.viewState.value.userInfo != null }
        val state = viewModel.viewState.value
        assertTrue(state.isUserSignedIn)
        assertEquals("Ada", state.userInfo!!.firstName)
        assertEquals("Lovelace", state.userInfo!!.lastName)
        assertEquals(AccountsStart.USER, state.userInfo!!.email)
    }
}
