/*
 * Singleton function object that applies the shared fade extension to any fragment transaction it
 * receives.
 */
package com.evsanor.pressreader.android.oem

import androidx.fragment.app.FragmentTransaction

import com.evsanor.pressreader.android.core.utils.fade

object ArticleFadeTransaction : (FragmentTransaction) -> Unit {
    override fun invoke(transaction: FragmentTransaction) {
        transaction.fade()
    }
}
