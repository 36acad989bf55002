/*
 * Always returns the stored fragment; the type parameter Fragment shadows the androidx class.
 */
package com.evsanor.pressreader.android.radio.v2.ui

class ViewModelFragmentProducer<Fragment : androidx.fragment.app.Fragment>(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
