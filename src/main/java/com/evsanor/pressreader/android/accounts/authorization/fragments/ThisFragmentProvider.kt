/*
 * Zero-argument function that always returns the fragment given at construction.
 */
package com.evsanor.pressreader.android.accounts.authorization.fragments

import androidx.fragment.app.Fragment

internal class ThisFragmentProvider(
    private val fragment: Fragment
) : Function0<Fragment> {

    override fun invoke(): Fragment = fragment

}
