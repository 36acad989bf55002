/*
 * Turns fragment attach and detach events into calls to lambdas stored by the two setters; events
 * that arrive while a lambda is unset are dropped.
 */
package com.evsanor.pressreader.android.utils.extensions

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class SimpleFragmentListener : FragmentManager.FragmentLifecycleCallbacks() {

    /**
     * Null until set; a second call to a setter replaces the earlier lambda rather than adding to
     * it.
     */
    private var onAttached: ((FragmentManager, Fragment, Context) -> Unit)? = null
    private var onDetached: ((FragmentManager, Fragment) -> Unit)? = null

    fun onAttached(actionBlock: (fm: FragmentManager, f: Fragment, context: Context) -> Unit) {
        onAttached = actionBlock
    }

    fun onDetached(actionBlock: (fm: FragmentManager, f: Fragment) -> Unit) {
        onDetached = actionBlock
    }

    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
        onAttached?.invoke(fm, f, context)
    }

    override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
        onDetached?.invoke(fm, f)
    }
}
