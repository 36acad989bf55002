/*
 * When called with any AuthorizationFragment, unregisters the change listener from the dialog
 * router, then removes the held fragment from its own router.
 */
package com.evsanor.pressreader.android.accounts.authorization.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.utils.extensions.SimpleFragmentListener
import timber.log.Timber

internal class AuthorizationFragmentRemover(
    private val dialogRouter: RouterFragment,
    private val listener: SimpleFragmentListener,
    private val fragment: AuthorizationFragment
) : Function2<FragmentManager, Fragment, Unit> {

    override fun invoke(fm: FragmentManager, fragment: Fragment) {
        if (fragment is AuthorizationFragment) {
            dialogRouter.removeChangeListener(listener)
            try {
                // Targets the held fragment, not the argument; a null router skips removal and a
                // NullPointerException is only logged.
                this.fragment.routerFragment?.remove(this.fragment)
            } catch (e: NullPointerException) {
                Timber.e(e)
            }
        }
    }

}
