/*
 * A MyLibraryFragment whose up navigation pops one entry off the enclosing router's back stack,
 * and does nothing when there is no router; its arguments come from the caller.
 */
package com.evsanor.pressreader.android.fragment

import android.os.Bundle

class MyLibraryFragmentDetails : MyLibraryFragment() {
    override fun onNavigateUp() {
        routerFragment?.popBackStack()
    }

    companion object {
        fun newInstance(args: Bundle?): MyLibraryFragmentDetails {
            return MyLibraryFragmentDetails().also {
                it.arguments = args
            }
        }
    }
}
