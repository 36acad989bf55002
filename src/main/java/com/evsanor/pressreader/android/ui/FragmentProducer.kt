/*
 * Wraps a fixed fragment as a no-argument function that always returns it.
 */
package com.evsanor.pressreader.android.ui

import androidx.fragment.app.Fragment

class FragmentProducer(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
