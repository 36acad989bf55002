/*
 * Singleton function object that applies the shared fade extension to any fragment transaction
 * passed in.
 */
package com.evsanor.pressreader.android.oem

import androidx.fragment.app.FragmentTransaction

import com.evsanor.pressreader.android.core.utils.fade

object PushSplashFadeTransaction : (FragmentTransaction) -> Unit {
    override fun invoke(transaction: FragmentTransaction) {
        transaction.fade()
    }
}
